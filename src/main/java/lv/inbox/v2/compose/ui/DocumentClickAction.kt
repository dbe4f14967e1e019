/*
 * A plain no-argument callback that only sets the shared document-picker flag to true; whoever
 * observes the flag must clear it.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class DocumentClickAction(
    private val onDocumentClick: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Raises the flag ComposableLayout watches to open the document picker.
     */
    override operator fun invoke() {
        onDocumentClick.value = true
    }
}
