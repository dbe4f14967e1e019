/*
 * A folder-selection callback that passes each chosen Folder to the view model's folder selection
 * data.
 */
package lv.inbox.v2.welcome

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

class FolderSelectHandler(
    private val coroutineScope: CoroutineScope,
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
) : (Folder) -> Unit {
    override fun invoke(folder: Folder) {
        // Runs on Dispatchers.IO, so invoke returns before folderSelection runs, and the data's
        // value is read only when the coroutine starts.
        coroutineScope.launch(Dispatchers.IO) {
            welcomeScreenViewModel.folderSelectionData.value
                .folderSelection(folder)
        }
    }
}
