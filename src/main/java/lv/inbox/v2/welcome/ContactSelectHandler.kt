package lv.inbox.v2.welcome

import android.accounts.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

// Forwards the selected contact account to the view model's contact provider data
class ContactSelectHandler(
    private val coroutineScope: CoroutineScope,
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
) : (Account?) -> Unit {
    override fun invoke(account: Account?) {
        // Launched without a dispatcher, so the selection runs on the scope's own context; the
        // current contact provider value is read when the coroutine runs, not at click time.
        coroutineScope.launch {
            welcomeScreenViewModel.contactProviderData.value
                .accountSelection(account)
        }
    }
}
