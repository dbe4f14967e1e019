/*
 * A coroutine exception handler that only logs uncaught exceptions through the view model's logger
 * under the message "Error".
 */
package lv.inbox.v2.folders

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class SpecialExceptionHandler(
    private val viewModel: FolderViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.log.e("Error", exception)
    }
}
