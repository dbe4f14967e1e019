/*
 * Wraps the empty-subject flag as a no-argument callback, so BottomBar can raise the dialog
 * without holding the screen's state itself.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class EmptySubjectHideAction(
    private val emptySubject: MutableState<Boolean>,
) : () -> Unit {

    /**
     * BottomBar calls this when a send finds the subject empty. Raising the flag shows the dialog that asks whether to send without a subject; its buttons clear the flag again.
     */
    override operator fun invoke() {
        emptySubject.value = true
    }
}
