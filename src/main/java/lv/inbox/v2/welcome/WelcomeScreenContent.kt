/*
 * Composable entry points of the welcome wizard. Each one passes its arguments on, in the same
 * order, to WelcomeScreenScaffoldContent, SnackbarHostLambda or WelcomeNavHostContent.
 * WelcomeScreenContent and BottomSheetNavContent then invoke the built result inside the
 * composition.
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

// Root content of the welcome wizard
@Composable
fun WelcomeScreenContent(
    activity: WelcomeScreenActivity,
    calendarIsAvailable: Boolean,
    welcomeScreenViewModel: WelcomeScreenViewModel,
    coroutineScope: CoroutineScope,
    context: Context,
    isMailPlus: Boolean,
    onContactSelect: (Account?) -> Unit,
    lifecycleOwner: LifecycleOwner,
    currentAccount: Account,
    onFolderSelected: (Folder) -> Unit,
) = WelcomeScreenScaffoldContent(
    activity, calendarIsAvailable, welcomeScreenViewModel, coroutineScope, context, isMailPlus,
    onContactSelect, lifecycleOwner, currentAccount, onFolderSelected
)()

/**
 * Messages show up here only when they are posted through the same SnackbarHostState instance that
 * is passed in.
 */
@Composable
fun WelcomeSnackbarHost(hostState: SnackbarHostState) = SnackbarHostLambda(hostState).showSnackbarHost()

// Navigation graph of the wizard, shown inside the bottom-sheet layout
@Composable
fun BottomSheetNavContent(
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
    isCalendarAvailable: Boolean,
    welcomeScreenViewModel: WelcomeScreenViewModel,
    coroutineScope: CoroutineScope,
    context: Context,
    isMailPlus: Boolean,
    onContactSelect: (Account?) -> Unit,
    activity: WelcomeScreenActivity,
    lifecycleOwner: LifecycleOwner,
    currentAccount: Account,
    onFolderSelected: (Folder) -> Unit,
) = WelcomeNavHostContent(
    navController, snackbarHostState, isCalendarAvailable, welcomeScreenViewModel, coroutineScope,
    context, isMailPlus, onContactSelect, activity, lifecycleOwner, currentAccount, onFolderSelected
)()
