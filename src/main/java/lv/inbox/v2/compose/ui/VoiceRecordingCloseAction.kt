/*
 * Callback object that sets the voice-recording flag back to false each time it is invoked.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class VoiceRecordingCloseAction(
    private val onVoiceRecordingClick: MutableState<Boolean>,
) : () -> Unit {

    override operator fun invoke() {
        onVoiceRecordingClick.value = false
    }
}
