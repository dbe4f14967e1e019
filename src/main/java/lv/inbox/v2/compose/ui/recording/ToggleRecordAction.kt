/*
 * Clears the pressed flag instead of flipping it, so the flag is always false when onToggleRecord
 * runs.
 */
package lv.inbox.v2.compose.ui.recording

import androidx.compose.runtime.MutableState

class ToggleRecordAction(
    private val onToggleRecord: () -> Unit,
    private val isPressedRecordButton: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isPressedRecordButton.value = false
        onToggleRecord()
    }
}
