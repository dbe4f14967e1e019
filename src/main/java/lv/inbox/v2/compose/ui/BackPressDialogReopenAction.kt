/*
 * Callback object that sets the shared back-press dialog flag to true each time it is invoked.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class BackPressDialogReopenAction(
    private val onBackPressDialogShow: MutableState<Boolean>,
) : () -> Unit {

    override operator fun invoke() {
        onBackPressDialogShow.value = true
    }
}
