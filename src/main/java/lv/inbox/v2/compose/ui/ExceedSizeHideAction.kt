/*
 * Wraps the attachment-size flag as a no-argument callback that BottomBar holds; invoking it only
 * ever sets the flag to true.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class ExceedSizeHideAction(
    private val exceedSizeShow: MutableState<Boolean>,
) : () -> Unit {

    /**
     * BottomBar calls this when a send finds the attachments over the size limit. Raising the flag makes ComposableLayout show the size toast, which clears the flag again and hides the back-press dialog.
     */
    override operator fun invoke() {
        exceedSizeShow.value = true
    }
}
