/*
 * Supplies the welcome screen's body as a composable function object. It keeps one remembered
 * snackbar state, lays out a Material 3 Scaffold, and places a bottom-sheet navigator with its nav
 * controller inside the padded area. Every constructor value goes unchanged to
 * BottomSheetNavContent, along with the shared snackbar state, so screens inside the sheet post to
 * the snackbar the scaffold displays.
 */
package lv.inbox.v2.welcome

import android.accounts.Account
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import kotlinx.coroutines.CoroutineScope
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

// Welcome screen scaffold: snackbar host plus bottom-sheet navigation in the padded body
class WelcomeScreenScaffoldContent(
    private val activity: WelcomeScreenActivity,
    private val calendarIsAvailable: Boolean,
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val isMailPlus: Boolean,
    private val onContactSelect: (Account?) -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val currentAccount: Account,
    private val onFolderSelected: (Folder) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember keeps one SnackbarHostState across recompositions; without it each
        // recomposition would create a fresh state and lose any snackbar being shown.
        val snackBarState = remember {
            SnackbarHostState()
        }

        Scaffold(
            snackbarHost = {
                WelcomeSnackbarHost(hostState = snackBarState)
            }
        ) { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues)) {
                // The same navigator instance must go to both rememberNavController and
                // ModalBottomSheetLayout, so that sheet destinations opened through navController
                // show in this layout.
                val bottomSheetNavigator = activity.rememberBottomSheetNavigator()
                val navController = rememberNavController(bottomSheetNavigator)
                // Placed inside the padded Box, so the sheet and its content stay within the
                // scaffold's padding.
                ModalBottomSheetLayout(
                    bottomSheetNavigator = bottomSheetNavigator,
                    content = {
                        BottomSheetNavContent(
                            navController = navController,
                            snackbarHostState = snackBarState,
                            isCalendarAvailable = calendarIsAvailable,
                            welcomeScreenViewModel = welcomeScreenViewModel,
                            coroutineScope = coroutineScope,
                            context = context,
                            isMailPlus = isMailPlus,
                            onContactSelect = onContactSelect,
                            activity = activity,
                            lifecycleOwner = lifecycleOwner,
                            currentAccount = currentAccount,
                            onFolderSelected = onFolderSelected,
                        )
                    }
                )
            }
        }
    }
}
