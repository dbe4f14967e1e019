/*
 * A plain no-argument callback that only sets the shared gallery flag to true; whoever observes
 * the flag must clear it.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class GalleryClickAction(
    private val onImageGalleryClick: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Raises the flag ComposableLayout watches to open the image and video picker.
     */
    override operator fun invoke() {
        onImageGalleryClick.value = true
    }
}
