/*
 * On a record press, vibrates the device, flips the shared pressed flag and then runs onRecord, so
 * the flag has already changed when the callback runs.
 */
package lv.inbox.v2.compose.ui.recording

import android.content.Context
import androidx.compose.runtime.MutableState
import lv.inbox.v2.compose.data.vibrator

class StartRecordAction(
    private val context: Context,
    private val onRecord: () -> Unit,
    private val isPressedRecordButton: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        lv.inbox.v2.compose.ui.vibrate(vibrator(context))
        // Flips the flag rather than setting it, so a second press before any stop returns it to
        // false.
        isPressedRecordButton.value = isPressedRecordButton.value.not()
        onRecord()
    }
}
