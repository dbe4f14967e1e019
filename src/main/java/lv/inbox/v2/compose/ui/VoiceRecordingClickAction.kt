/*
 * A plain no-argument callback that only sets the shared voice-recorder flag to true; the
 * recorder's close action clears it.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class VoiceRecordingClickAction(
    private val onVoiceRecordingClick: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Raises the flag ComposableLayout watches to show the voice recorder.
     */
    override operator fun invoke() {
        onVoiceRecordingClick.value = true
    }
}
