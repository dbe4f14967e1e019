/*
 * Feeds the welcome view model the account and the activity's content resolver, then starts its
 * server-side calendar check.
 */
package lv.inbox.v2.welcome

import android.accounts.Account
import android.content.Context
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

class AccountSetupCoroutine(
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
    private val account: Account,
    private val activity: WelcomeScreenActivity,
    private val context: Context
) {
    fun startAccountSetup() {
        welcomeScreenViewModel.apply {
            // Both setters run before the calendar check, in this fixed order.
            setAccount(account)
            setContentResolver(activity.contentResolver)
            isCalendarExistOnServerSide(context)
        }
    }
}
