/*
 * Compose destinations that each build a holder object from their arguments and render it straight
 * away, through replicateContent() for the Content holders or invoke() for the Destination ones. A
 * fresh holder is made on every composition of these functions, so anything that must survive
 * recomposition lives in what is passed in: the nav controller, the shared WelcomeScreenViewModel,
 * the snackbar host state or the activity. The functions add no logic of their own; argument order
 * is forwarded unchanged.
 */
package lv.inbox.v2.welcome

import android.accounts.Account
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

// Destinations of the welcome NavHost; each draws its ...Content/...Destination holder.

@Composable
fun WelcomeFirstScreen(navController: NavHostController) =
    WelcomeFirstScreenContent(navController).replicateContent()

/**
 * calendarIsAvailable is passed through untouched; how the screen reacts to a missing calendar is
 * decided inside CalendarSyncContent.
 */
@Composable
fun CalendarSyncScreen(
    navController: NavHostController,
    snackBarHostState: SnackbarHostState,
    calendarIsAvailable: Boolean,
    welcomeScreenViewModel: WelcomeScreenViewModel
) = CalendarSyncContent(navController, snackBarHostState, calendarIsAvailable, welcomeScreenViewModel)
    .replicateContent()

/**
 * Gets a coroutine scope and a Context besides the shared view model, so the contact sync holder
 * can start work and reach system services from the caller's scope.
 */
@Composable
fun ContactSyncScreen(
    navController: NavHostController,
    snackBarHostState: SnackbarHostState,
    welcomeScreenViewModel: WelcomeScreenViewModel,
    coroutineScope: CoroutineScope,
    context: Context
) = ContactSyncContent(navController, snackBarHostState, welcomeScreenViewModel, coroutineScope, context)
    .replicateContent()

/**
 * Unlike the Content holders, this destination is called as a function value and receives the
 * activity, its lifecycle owner and the current account, and reports the picked account (possibly
 * null) through onContactSelect.
 */
@Composable
fun ContactImportScreen(
    navController: NavHostController,
    welcomeScreenViewModel: WelcomeScreenViewModel,
    isMailPlus: Boolean,
    onContactSelect: (Account?) -> Unit,
    coroutineScope: CoroutineScope,
    activity: WelcomeScreenActivity,
    lifecycleOwner: LifecycleOwner,
    context: Context,
    currentAccount: Account
) = ContactImportDestination(
    navController, welcomeScreenViewModel, isMailPlus, onContactSelect, coroutineScope, activity,
    lifecycleOwner, context, currentAccount
).invoke()

/**
 * The chosen folder leaves this screen only through onFolderSelected; the destination itself keeps
 * no selection.
 */
@Composable
fun NotificationsScreen(
    navController: NavHostController,
    welcomeScreenViewModel: WelcomeScreenViewModel,
    onFolderSelected: (Folder) -> Unit,
    activity: WelcomeScreenActivity
) = NotificationsDestination(navController, welcomeScreenViewModel, onFolderSelected, activity).invoke()
