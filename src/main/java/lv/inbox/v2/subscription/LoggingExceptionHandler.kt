/*
 * Coroutine exception handler that logs the message of an uncaught exception at error level and
 * otherwise swallows it.
 */
package lv.inbox.v2.subscription

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Exceptions without a message are not logged at all.
        exception.message?.let {
            Log.e("BillingClientWrapper", it)
        }
    }
}
