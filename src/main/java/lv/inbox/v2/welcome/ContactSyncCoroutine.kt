/*
 * Holds the context, view model and account so contact sync can be started later by delegating to
 * the activity's startContactSync with those stored values.
 */
package lv.inbox.v2.welcome

import android.accounts.Account
import android.content.Context
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel

class ContactSyncCoroutine(
    private val activity: WelcomeScreenActivity,
    private val context: Context,
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
    private val currentAccount: Account
) {
    fun startContactSync() = activity.startContactSync(
        context = context,
        viewModel = welcomeScreenViewModel,
        currentAccount = currentAccount
    )
}
