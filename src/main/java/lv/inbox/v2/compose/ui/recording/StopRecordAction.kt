/*
 * On a stop press, sets the shared pressed flag to false whatever its value, then calls onStop.
 */
package lv.inbox.v2.compose.ui.recording

import androidx.compose.runtime.MutableState

class StopRecordAction(
    private val onStop: () -> Unit,
    private val isPressedRecordButton: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isPressedRecordButton.value = false
        onStop()
    }
}
