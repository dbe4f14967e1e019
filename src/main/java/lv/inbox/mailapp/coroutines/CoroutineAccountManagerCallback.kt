/*
 * Resumes a suspended coroutine from an AccountManagerFuture when AccountManager calls run. A
 * cancelled future, or a CancellationException, cancels the continuation; any other exception is
 * passed to it as a failure.
 */
package lv.inbox.mailapp.coroutines

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import java.util.concurrent.CancellationException

/**
 * A coroutine version of an [AccountManagerCallback].
 */
class CoroutineAccountManagerCallback<T>(
    private val cont: CancellableContinuation<T>,
) : AccountManagerCallback<T> {
    override fun run(future: AccountManagerFuture<T>) {
        try {
            if (future.isCancelled) {
                cont.cancel()
            } else {
                cont.resume(future.result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                cont.cancel(e)
            } else {
                // tryResumeWithException returns null when the continuation is already finished or
                // cancelled, so the exception is dropped instead of resuming twice.
                val token = cont.tryResumeWithException(e)
                if (token != null) cont.completeResume(token)
            }
        }
    }
}
