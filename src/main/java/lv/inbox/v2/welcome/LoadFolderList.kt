/*
 * A suspend wrapper that forwards to the activity's setFolderList. It needs folderViewModel to be
 * set, because !! throws when it is null.
 */
package lv.inbox.v2.welcome

import androidx.lifecycle.LifecycleOwner
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

suspend fun loadFolderList(
    activity: WelcomeScreenActivity,
    lifecycleOwner: LifecycleOwner,
    welcomeScreenViewModel: WelcomeScreenViewModel
){
    activity.setFolderList(lifecycleOwner,activity.folderViewModel!!,
        welcomeScreenViewModel)
}
