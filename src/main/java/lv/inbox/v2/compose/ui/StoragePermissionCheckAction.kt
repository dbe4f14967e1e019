/*
 * Changes three shared screen flags in one step each time the attachment sheet is toggled. A
 * single click therefore requests the storage check, flips the sheet and closes the recorder.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class StoragePermissionCheckAction(
    private val checkStoragePermission: MutableState<Boolean>,
    private val showAttachmentPicker: MutableState<Boolean>,
    private val onVoiceRecordingClick: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Runs each time the attachment sheet is opened or closed from the bottom bar. Raising the
     * storage flag makes ComposableLayout check the storage permission (below API 30); the sheet
     * flag follows BottomBar's own flag, and an open voice recorder is closed.
     */
    override operator fun invoke() {
        checkStoragePermission.value = true
        // Inverts the current value instead of setting it, so the same call opens a closed sheet
        // and closes an open one.
        showAttachmentPicker.value = !showAttachmentPicker.value
        onVoiceRecordingClick.value = false
    }
}
