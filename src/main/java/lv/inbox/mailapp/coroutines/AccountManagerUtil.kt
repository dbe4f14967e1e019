/*
 * Suspending wrappers around AccountManager's callback-based calls, each suspended until a
 * CoroutineAccountManagerCallback resumes or cancels it. getAuthToken first asks without an
 * activity; if the reply holds KEY_INTENT, meaning the user must act, it asks again through the
 * activity overload so the system can show that intent, then returns the token string or null.
 */
@file:JvmName("AccountManagerUtil")

package lv.inbox.mailapp.coroutines

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import androidx.annotation.RequiresPermission
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The coroutines version of [AccountManager#getAuthToken][AccountManager.getAuthToken].
 */
@Deprecated("Use the safer one that takes an ActivityCoroutineScope")
@RequiresPermission("android.permission.USE_CREDENTIALS")
suspend fun <A : Activity> AccountManager.getAuthToken(
    activity: A,
    account: Account,
    authTokenType: String,
    options: Bundle? = null,
): String? {
    // notifyAuthFailure is false and no handler is given, so the callback runs on the main thread
    // and no notification is posted.
    val bundle = suspendCancellableCoroutine<Bundle> {
        getAuthToken(
            account,
            authTokenType,
            options,
            false,
            CoroutineAccountManagerCallback(it),
            null
        )
    }

    return when {
        // The activity overload starts the returned intent itself; the token is read from this
        // second bundle, not from the first.
        bundle.containsKey(AccountManager.KEY_INTENT) -> suspendCancellableCoroutine<Bundle> {
            AccountManager.get(activity)
                .getAuthToken(account, authTokenType, options, activity, CoroutineAccountManagerCallback(it), null)
        }.getString(AccountManager.KEY_AUTHTOKEN)
        else -> bundle.getString(AccountManager.KEY_AUTHTOKEN)
    }
}

/**
 * This is a wrapper that supports making coroutines calling AccountManagers in a slightly easier manner.
 *
 * @deprecated Use a special ContextCoroutine that doesn't put a context in the capture
 */
@Deprecated("Use a special ContextCoroutine that doesn't put a context in the capture", ReplaceWith("callAccountManagerAsync(context, operation)"))
suspend inline fun <R> AccountManager.callAsync(crossinline operation: AccountManager.(CoroutineAccountManagerCallback<R>) -> Unit) = suspendCancellableCoroutine<R> {
    // The operation must pass this callback to an AccountManager call that reports back, or the
    // coroutine stays suspended until it is cancelled.
    operation(CoroutineAccountManagerCallback(it))
}
