/*
 * A plain () -> Unit action that starts contact sync on the view model. It refreshes the
 * contact-provider data in a coroutine and then opens the contact-import screen.
 */
package lv.inbox.v2.welcome

import android.content.Context
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lv.inbox.v2.welcome.data.ContactProviderData
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

class ContactSyncAction(private val welcomeScreenViewModel: WelcomeScreenViewModel,
                        private val coroutineScope: CoroutineScope,
                        private val navController: NavHostController,
                        private val context: Context
                        ) : () -> Unit {
    override fun invoke() {
        welcomeScreenViewModel.contactSync()
        // navigate runs without waiting for this coroutine, so the import screen can appear before
        // the new provider data is set.
        coroutineScope.launch {
            welcomeScreenViewModel.setContactProviderData(ContactProviderData(
                welcomeScreenViewModel.returnActiveContactProviders(context)
            ))
        }
        // The route string must match the name registered for the import destination.
        navController.navigate("ContactImportScreen")
    }
}
