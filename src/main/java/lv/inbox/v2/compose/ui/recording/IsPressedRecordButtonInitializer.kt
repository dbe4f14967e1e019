/*
 * Each call creates a new observable pressed flag for the record button, starting as false.
 */
package lv.inbox.v2.compose.ui.recording

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class IsPressedRecordButtonInitializer : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
