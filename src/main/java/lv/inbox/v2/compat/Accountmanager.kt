/*
 * Wraps a blocking auth-token lookup from the account manager into a UserAuthentication, or null
 * when no token comes back; a second function exposes it under another JVM name.
 */
package lv.inbox.v2.compat

import android.accounts.Account
import android.accounts.AccountManager
import lv.inbox.v2.rest.UserAuthentication

fun AccountManager.userAuthenticationBlocking(
    account: Account,
    authTokenType: String
): UserAuthentication? {
    // Blocks the calling thread; true asks the account manager to notify the user if
    // authentication fails.
    this.blockingGetAuthToken(
        account,
        authTokenType,
        true
    )?.let {
        return UserAuthentication(account, it)
    }

    return null
}

@JvmName("userAuthenticationBlockingWith")
fun userAuthenticationBlocking(accountManager: AccountManager, account: Account, authTokenType: String): UserAuthentication? =
    accountManager.userAuthenticationBlocking(account, authTokenType)
