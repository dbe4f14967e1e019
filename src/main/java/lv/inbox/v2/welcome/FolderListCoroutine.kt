/*
 * Defers folder list setup to the activity, passing the stored lifecycle owner and welcome view
 * model.
 */
package lv.inbox.v2.welcome

import androidx.lifecycle.LifecycleOwner
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

class FolderListCoroutine(
    private val activity: WelcomeScreenActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val welcomeScreenViewModel: WelcomeScreenViewModel
) {
    /**
     * activity.folderViewModel must be set before this call, or !! throws NullPointerException.
     */
    fun startFolderSetup() = activity.setFolderList(
        lifecycleOwner = lifecycleOwner,
        folderViewModel = activity.folderViewModel!!,
        welcomeScreenViewModel = welcomeScreenViewModel
    )
}
