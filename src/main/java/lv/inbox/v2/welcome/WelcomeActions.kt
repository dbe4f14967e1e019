package lv.inbox.v2.welcome

import android.accounts.Account
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

// "Connect" on the privacy sheet: turns on contact sync and opens the import screen
fun contactSyncPrivacyPolicyDismiss(
    welcomeScreenViewModel: WelcomeScreenViewModel,
    coroutineScope: CoroutineScope,
    navController: NavHostController,
    context: Context
): () -> Unit = ContactSyncAction(welcomeScreenViewModel, coroutineScope, navController, context)

// Binds the account to the view model and asks the server whether it has calendars
fun loadCalendarState(
    welcomeScreenViewModel: WelcomeScreenViewModel,
    account: Account,
    activity: WelcomeScreenActivity,
    context: Context
) = AccountSetupCoroutine(welcomeScreenViewModel, account, activity, context).startAccountSetup()

// Mail Plus accounts continue to the push-folder choice, so its folder list is loaded here
fun importMailPlusContacts(
    activity: WelcomeScreenActivity,
    lifecycleOwner: LifecycleOwner,
    welcomeScreenViewModel: WelcomeScreenViewModel
) = FolderListCoroutine(activity, lifecycleOwner, welcomeScreenViewModel).startFolderSetup()

// Starts the import of the contact sources chosen on the import screen into the mail account
fun importSelectedContacts(
    activity: WelcomeScreenActivity,
    context: Context,
    welcomeScreenViewModel: WelcomeScreenViewModel,
    currentAccount: Account
) = ContactSyncCoroutine(activity, context, welcomeScreenViewModel, currentAccount).startContactSync()
