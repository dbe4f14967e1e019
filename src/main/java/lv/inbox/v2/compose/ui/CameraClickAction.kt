/*
 * A plain no-argument callback that only sets the shared camera flag to true; whoever observes the
 * flag must clear it.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class CameraClickAction(
    private val onCameraClick: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Raises the flag ComposableLayout watches to ask for the camera permission and open the camera.
     */
    override operator fun invoke() {
        onCameraClick.value = true
    }
}
