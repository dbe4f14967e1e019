/*
 * Sends AccountManager's addAccount, getAuthToken and removeAccount calls over the binder
 * interface of the authenticator service the app's manifest declares. Each call builds a Future,
 * which is also the IAccountAuthenticatorResponse given to the authenticator: its onResult or
 * onError completes it, releases getResult and posts the caller's callback. The authenticator is
 * bound on first use and cached in a static pair with the application it was bound for. Token
 * requests use a stored token when one exists and otherwise store the token the authenticator
 * returns.
 */
package lv.inbox.mailapp

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.OperationCanceledException
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's account service for the calls that go to an authenticator: as AccountManagerService does, addAccount,
 * getAuthToken (past the token cache) and removeAccount go to the authenticator service that the manifest declares
 * (Robolectric's own AccountManager answers them itself). Accounts, passwords and tokens stay Robolectric's.
 */
@Implements(AccountManager::class)
class DeviceAccountManager : DeviceAccountStore() {
    /** Bound once per application, on the first call (the main thread), as the device keeps it bound. */
    private fun authenticator(): IAccountAuthenticator {
        // Compared by identity: each test gets a new application, so a cache left by an earlier
        // test is replaced instead of reused.
        val app = RuntimeEnvironment.getApplication()
        if (bound?.first !== app) bound = app to bind(app)
        return bound!!.second
    }

    private fun bind(app: android.app.Application): IAccountAuthenticator {
        // Limited to the app's own package, so only its own authenticator can match.
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        // single() throws unless the manifest declares exactly one authenticator service.
        val name = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.setupService(Class.forName(name) as Class<Service>)
        // onBind returns the service's authenticator binder, seen here through its interface.
        return IAccountAuthenticator.Stub.asInterface(service.onBind(intent))
    }

    companion object {
        /**
         * Static, so the binding outlives each shadow instance Robolectric creates.
         */
        private var bound: Pair<android.app.Application, IAccountAuthenticator>? = null
    }

    /** One call's answer; an answer carrying an intent starts it from the caller's activity, as the device does. */
    class Future<T>(
        private val activity: Activity?, private val callback: AccountManagerCallback<T>?, handler: Handler?,
        private val map: (Bundle) -> T,
    ) : IAccountAuthenticatorResponse.Stub(), AccountManagerFuture<T> {
        /**
         * Without a handler, callbacks run on the main looper.
         */
        private val handler = handler ?: Handler(Looper.getMainLooper())
        /**
         * Counted down once, by finish, which getResult waits on.
         */
        private val done = CountDownLatch(1)
        private var value: T? = null
        private var error: Exception? = null
        /**
         * Runs on a plain result before map, as long as the result does not start an activity;
         * authToken uses it to store a fresh token.
         */
        var onValue: (Bundle) -> Unit = {}

        override fun onResult(result: Bundle) {
            val intent = result.getParcelable<Intent>(AccountManager.KEY_INTENT)
            // A result carrying an intent starts that activity and leaves the future open for a
            // later onResult or onError; with no activity, the intent bundle is the result.
            if (intent != null && activity != null) activity.startActivity(intent) else { onValue(result); finish(map(result), null) }
        }
        override fun onRequestContinued() {}
        /**
         * A cancel code becomes OperationCanceledException and every other code
         * AuthenticatorException, which getResult throws.
         */
        override fun onError(code: Int, message: String?) = finish(null,
            if (code == AccountManager.ERROR_CODE_CANCELED) OperationCanceledException(message) else AuthenticatorException(message))

        private fun finish(v: T?, e: Exception?) {
            // The value and error are set before the latch opens, so a waiting getResult sees
            // them.
            value = v; error = e; done.countDown()
            // The callback is posted to the handler, never run inline, so it runs only once that
            // looper runs.
            callback?.let { handler.post { it.run(this) } }
        }
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = done.count == 0L
        /**
         * Without a timeout, waits up to 30 seconds.
         */
        override fun getResult(): T = getResult(30, TimeUnit.SECONDS)
        override fun getResult(timeout: Long, unit: TimeUnit?): T {
            // A timeout is reported as OperationCanceledException.
            if (!done.await(timeout, unit ?: TimeUnit.SECONDS)) throw OperationCanceledException("timed out")
            error?.let { throw it }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }
    }

    /**
     * The future is passed to the authenticator as its response, and a null options becomes an
     * empty Bundle.
     */
    @Implementation
    override fun addAccount(
        accountType: String, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle?,
        activity: Activity?, callback: AccountManagerCallback<Bundle>?, handler: Handler?,
    ): AccountManagerFuture<Bundle> =
        Future(activity, callback, handler) { it }.also { authenticator().addAccount(it, accountType, authTokenType, requiredFeatures, options ?: Bundle()) }

    /**
     * All token calls go through authToken; this overload keeps the activity, so an intent in the
     * answer is started from it.
     */
    @Implementation
    override fun getAuthToken(
        account: Account, authTokenType: String, options: Bundle?, activity: Activity?,
        callback: AccountManagerCallback<Bundle>?, handler: Handler?,
    ): AccountManagerFuture<Bundle> = authToken(account, authTokenType, options, activity, callback, handler)

    /**
     * No activity here, so an intent in the answer is handed back in the result bundle;
     * notifyAuthFailure is not used.
     */
    @Implementation
    override fun getAuthToken(
        account: Account, authTokenType: String, options: Bundle?, notifyAuthFailure: Boolean,
        callback: AccountManagerCallback<Bundle>?, handler: Handler?,
    ): AccountManagerFuture<Bundle> = authToken(account, authTokenType, options, null, callback, handler)

    /**
     * Blocks on the future, up to 30 seconds, and returns the token or null when the answer has
     * none.
     */
    @Implementation
    override fun blockingGetAuthToken(account: Account, authTokenType: String, notifyAuthFailure: Boolean): String? =
        authToken(account, authTokenType, null, null, null, null).result.getString(AccountManager.KEY_AUTHTOKEN)

    private fun authToken(
        account: Account, type: String, options: Bundle?, activity: Activity?, callback: AccountManagerCallback<Bundle>?, handler: Handler?,
    ): AccountManagerFuture<Bundle> {
        val future = Future(activity, callback, handler) { it }
        // A stored token answers at once, without calling the authenticator.
        val cached = peekAuthToken(account, type)
        if (cached != null) {
            // Answered synchronously, so the future is done before it is returned and only the
            // callback waits for its handler.
            future.onResult(Bundle().apply {
                putString(AccountManager.KEY_ACCOUNT_NAME, account.name); putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                putString(AccountManager.KEY_AUTHTOKEN, cached)
            })
        } else {
            // Set before the call, since the authenticator may answer before getAuthToken returns.
            future.onValue = { it.getString(AccountManager.KEY_AUTHTOKEN)?.let { t -> setAuthToken(account, type, t) } }
            authenticator().getAuthToken(future, account, type, options ?: Bundle())
        }
        return future
    }

    /** The device drops an account's tokens with it. */
    @Implementation
    override fun removeAccountExplicitly(account: Account): Boolean {
        // Only the token stored under the account's own type is invalidated before the account
        // goes.
        peekAuthToken(account, account.type)?.let { invalidateAuthToken(account.type, it) }
        return super.removeAccountExplicitly(account)
    }

    /**
     * The authenticator's check is posted to the main looper, so nothing happens until that looper
     * runs; the account is removed only if the check allows it, since && skips
     * removeAccountExplicitly otherwise.
     */
    @Implementation
    override fun removeAccount(account: Account, callback: AccountManagerCallback<Boolean>?, handler: Handler?): AccountManagerFuture<Boolean> =
        Future(null, callback, handler) { it.getBoolean(AccountManager.KEY_BOOLEAN_RESULT) && removeAccountExplicitly(account) }
            .also { f -> Handler(Looper.getMainLooper()).post { authenticator().getAccountRemovalAllowed(f, account) } }

    /**
     * Same check and removal as the other removeAccount overload, answered as a Bundle holding the
     * boolean result.
     */
    @Implementation
    override fun removeAccount(
        account: Account, activity: Activity?, callback: AccountManagerCallback<Bundle>?, handler: Handler?,
    ): AccountManagerFuture<Bundle> =
        Future(activity, callback, handler) { r ->
            Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, r.getBoolean(AccountManager.KEY_BOOLEAN_RESULT) && removeAccountExplicitly(account)) }
        }.also { f -> Handler(Looper.getMainLooper()).post { authenticator().getAccountRemovalAllowed(f, account) } }
}
