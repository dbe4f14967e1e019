/*
 * Builds the welcome flow's navigation graph as an object that can be used as composable content.
 * It stores every dependency the screens need, and when invoked it registers five full-screen
 * routes and one bottom-sheet route on the given controller, starting at "WelcomeFirstScreen". The
 * screens move between one another through the shared navController, and several of them get the
 * same view model, coroutine scope and activity. The bottom sheet ends the flow in one of two
 * ways: it goes on to notifications, or it hands a result back through the activity.
 */
package lv.inbox.v2.welcome

import android.accounts.Account
import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.accompanist.navigation.material.bottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel
import lv.inbox.v2.welcome.ui.ContactSyncPrivacyPolicyBottomSheetLayout

/**
 * Implements the composable function type, so an instance can be passed wherever a composable
 * content lambda is expected. All state comes from the constructor, and nothing is recreated on
 * recomposition.
 */
internal class WelcomeNavHostContent(
    private val navController: NavHostController,
    private val snackBarHostState: SnackbarHostState,
    private val calendarIsAvailable: Boolean,
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val isMailPlus: Boolean,
    private val onContactSelect: (Account?) -> Unit,
    private val activity: WelcomeScreenActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val currentAccount: Account,
    private val onFolderSelected: (Folder) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Route strings are plain literals. Any navigate call elsewhere must use exactly these
        // names, and the start destination must be one of the registered routes.
        NavHost(navController = navController, startDestination = "WelcomeFirstScreen") {
            composable("WelcomeFirstScreen") {
                WelcomeFirstScreen(navController = navController)
            }
            composable("CalendarSyncScreen") {
                CalendarSyncScreen(
                    navController = navController,
                    snackBarHostState = snackBarHostState,
                    calendarIsAvailable = calendarIsAvailable,
                    welcomeScreenViewModel = welcomeScreenViewModel
                )
            }
            composable("ContactSyncScreen") {
                ContactSyncScreen(
                    navController = navController,
                    snackBarHostState = snackBarHostState,
                    welcomeScreenViewModel = welcomeScreenViewModel,
                    coroutineScope = coroutineScope,
                    context = context
                )
            }
            // Only the import screen gets currentAccount and the onContactSelect callback, so
            // account-specific contact choice is handled here.
            composable("ContactImportScreen") {
                ContactImportScreen(
                    navController = navController,
                    welcomeScreenViewModel = welcomeScreenViewModel,
                    isMailPlus = isMailPlus,
                    onContactSelect = onContactSelect,
                    coroutineScope = coroutineScope,
                    activity = activity,
                    lifecycleOwner = lifecycleOwner,
                    context = context,
                    currentAccount = currentAccount
                )
            }

            // The folder callback is passed through unchanged, so choosing a folder on this screen
            // is handled by whoever built this object.
            composable("NotificationsScreen") {
                NotificationsScreen(
                    navController = navController,
                    welcomeScreenViewModel = welcomeScreenViewModel,
                    onFolderSelected = onFolderSelected,
                    activity = activity
                )
            }

            // An accompanist bottom-sheet destination only works if navController was created with
            // the accompanist bottom sheet navigator.
            bottomSheet("ContactSyncPrivacyPolicyBottomSheet") {
                val density = LocalDensity.current
                // The sheet content is given a fixed 700 dp height, whatever the screen size.
                BoxWithConstraints(modifier = Modifier.height(700.dp)) {
                    // contactSyncPrivacyPolicyDismiss is called during composition, and its return
                    // value becomes the sheet's contact-sync callback.
                    ContactSyncPrivacyPolicyBottomSheetLayout(
                        navHostController = navController,
                        onContactSync = contactSyncPrivacyPolicyDismiss(
                            welcomeScreenViewModel = welcomeScreenViewModel,
                            coroutineScope = coroutineScope,
                            navController = navController,
                            context = context
                        ),
                        onCloseWelcomeScreens = {
                            if (isMailPlus) {
                                // The privacy acceptance runs in a coroutine, so the navigation
                                // below does not wait for it to finish.
                                coroutineScope.launch {
                                    activity.acceptContactSyncPrivacy(
                                        lifecycleOwner = lifecycleOwner,
                                        welcomeScreenViewModel = welcomeScreenViewModel
                                    )
                                }
                                navController.navigate("NotificationsScreen")
                            } else {
                                // When isMailPlus is false, the notifications screen is skipped
                                // and the activity returns its result instead.
                                activity.returnResultIntent()
                            }
                        }
                    )
                }
            }
        }
    }
}
