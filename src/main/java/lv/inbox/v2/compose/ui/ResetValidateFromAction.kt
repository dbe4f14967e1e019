/*
 * dismissValidate builds this action and runs it at once, setting the caller's validateFrom state
 * to false.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

private class ResetValidateFromAction(private val validateFrom: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        validateFrom.value = false
    }
}

/**
 * Retry button of the invalid-address dialog.
 */
fun dismissValidate(validateFrom: MutableState<Boolean>) = ResetValidateFromAction(validateFrom)()
