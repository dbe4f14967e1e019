/*
 * Provides one shared coroutine exception handler that logs an uncaught exception's message under
 * the banner view model's log tag and otherwise swallows it.
 */
package lv.inbox.v2.banner

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal object BannerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A throwable with a null message is dropped without any log entry.
        exception.message?.let { Log.e(BannerViewModel.TAG, it) }
    }
}
