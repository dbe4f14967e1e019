/*
 * Builds the welcome flow's contact-import screen as a navigation destination, handing the layout
 * the nav controller, view model, Mail Plus flag and contact selection callback. The trailing
 * lambda is the screen's continue action. It starts Mail Plus import on the supplied scope and
 * starts import of the chosen contacts on a separate IO scope. For other accounts it then returns
 * the result to the activity. The selected contacts live in welcomeScreenViewModel and are read
 * only when the action runs.
 */
package lv.inbox.v2.welcome

import android.accounts.Account
import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel
import lv.inbox.v2.welcome.ui.ContactImportScreenLayout

class ContactImportDestination(
    private val navController: NavHostController,
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
    private val isMailPlus: Boolean,
    private val onContactSelect: (Account?) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val activity: WelcomeScreenActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val currentAccount: Account
){
    @Composable
    fun invoke(
        navBackStackEntry: AnimatedContentScope? = null,
        backStack: NavBackStackEntry? = null
    ){
            ContactImportScreenLayout(
                navController,
                welcomeScreenViewModel,
                isMailPlus,
                onContactSelect
            ) {

            if (isMailPlus) {
                coroutineScope.launch {
                    importMailPlusContacts(
                        activity,
                        lifecycleOwner,
                        welcomeScreenViewModel
                    )
                }
            }
            // The selection is read at the moment of the tap, so an empty list skips the import.
            // When isMailPlus is true, both imports can be started together.
            if (!welcomeScreenViewModel.selectedContactsList.value.isEmpty()) {

                // This runs on the IO dispatcher in a new scope of its own, so it is not tied to
                // coroutineScope or the composition.
                CoroutineScope(Dispatchers.IO).launch {
                    importSelectedContacts(
                        activity,
                        context,
                        welcomeScreenViewModel,
                        currentAccount
                    )
                }
            }

            // Mail Plus accounts finish the flow from the import coroutine instead
            if (!isMailPlus) {
                // This is called right after the launches, without waiting for the import
                // coroutines to finish.
                activity.returnResultIntent()
            }
        }
    }
}
