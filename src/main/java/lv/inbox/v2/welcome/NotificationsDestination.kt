/*
 * Builds the notifications screen destination. The folder list and current selection are collected
 * from the view model's state flows, so the layout recomposes when either changes. When at least
 * one folder is selected, the continue action uses a background IO coroutine to turn notifications
 * on for the selected folders and off for every other listed folder. It then returns the result to
 * the activity without waiting for that work. folderViewModel must be non-null by the time the
 * coroutine runs.
 */
package lv.inbox.v2.welcome

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel
import lv.inbox.v2.welcome.ui.NotificationsScreenLayout

class NotificationsDestination(
    private val navController: NavHostController,
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
    private val onFolderSelected: (Folder) -> Unit,
    private val activity: WelcomeScreenActivity
) {

    @Composable
    fun invoke(
        navBackStackEntry: AnimatedContentScope? = null,
        backStack: NavBackStackEntry? = null
    ){
        NotificationsScreenLayout(
            navController, welcomeScreenViewModel.
            folderSelectionData.collectAsState().value.folderList,
            welcomeScreenViewModel.selectedFolderList.collectAsState().value,
            onFolderSelected
        ) {

            // With no folder selected, nothing changes and returnResultIntent is not called, so
            // the user stays on this screen.
            if (!welcomeScreenViewModel.selectedFolderList.value.isEmpty()) {
                CoroutineScope(Dispatchers.IO).launch {
                    // Enable notifications for the selected folders and disable them for all others
                    activity.setFolderNotificationStatus(
                        welcomeScreenViewModel.selectedFolderList.value.toList(),
                        true,
                        activity.folderViewModel!!
                    )
                    // The list and selection are read when the coroutine runs, not at the tap. For
                    // example, with folders A, B and C and only A selected, one call enables [A]
                    // and then B and C each get their own disable call.
                    for (folder in welcomeScreenViewModel.folderSelectionData.value.folderList) {
                        // Membership uses Folder equality, so a selected folder counts as selected
                        // only if it compares equal to the instance in folderList.
                        if (!welcomeScreenViewModel.selectedFolderList.value.contains(folder)) {
                            activity.setFolderNotificationStatus(
                                listOf(folder),
                                false,
                                activity.folderViewModel!!
                            )
                        }
                    }
                }

                activity.returnResultIntent()


            }
        }
    }
}
