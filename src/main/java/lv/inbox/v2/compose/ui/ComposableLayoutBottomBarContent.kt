/*
 * Builds the compose screen's bottom bar by wrapping the screen's Boolean flags in small callback
 * objects and handing them, with the view model, to BottomBar. The screen owns every MutableState,
 * and each callback only writes into one or more of them, so the screen reacts to a click on its
 * next recomposition. bottomBarContent is the entry point: it constructs this class and invokes it
 * at once, so invoke always runs inside the caller's composition.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import lv.inbox.v2.compose.data.ComposeViewModel

/**
 * Holds only references to the screen's flags and keeps no state of its own, and bottomBarContent
 * creates a new instance on every call.
 */
class ComposableLayoutBottomBarContent(
    private val composeViewModel: ComposeViewModel,
    private val onCameraClick: MutableState<Boolean>,
    private val onImageGalleryClick: MutableState<Boolean>,
    private val onDocumentClick: MutableState<Boolean>,
    private val onVoiceRecordingClick: MutableState<Boolean>,
    private val checkStoragePermission: MutableState<Boolean>,
    private val showAttachmentPicker: MutableState<Boolean>,
    private val exceedSizeShow: MutableState<Boolean>,
    private val emptySubject: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {

        // Each remember has no keys, so each callback is built once at this point in the
        // composition and keeps the MutableState instances from that first composition, even if
        // later calls pass different ones.
        return BottomBar(
            composeViewModel = composeViewModel,
            onCameraClick = remember { CameraClickAction(onCameraClick) },
            onImageGalleryClick = remember { GalleryClickAction(onImageGalleryClick) },
            onDocumentClick = remember { DocumentClickAction(onDocumentClick) },
            onVoiceRecordingClick = remember { VoiceRecordingClickAction(onVoiceRecordingClick) },
            onShowAttachmentPicker = remember { StoragePermissionCheckAction(checkStoragePermission, showAttachmentPicker, onVoiceRecordingClick) },
            exceedSizeShow = remember { ExceedSizeHideAction(exceedSizeShow) },
            emptySubject = remember { EmptySubjectHideAction(emptySubject) },
        )
    }
}

/**
 * Bottom bar of the compose screen; each click writes one of the screen's flags.
 */
@Composable
fun bottomBarContent(
    composeViewModel: ComposeViewModel,
    onCameraClick: MutableState<Boolean>,
    onImageGalleryClick: MutableState<Boolean>,
    onDocumentClick: MutableState<Boolean>,
    onVoiceRecordingClick: MutableState<Boolean>,
    checkStoragePermission: MutableState<Boolean>,
    showAttachmentPicker: MutableState<Boolean>,
    exceedSizeShow: MutableState<Boolean>,
    emptySubject: MutableState<Boolean>,
) = ComposableLayoutBottomBarContent(
    composeViewModel,
    onCameraClick,
    onImageGalleryClick,
    onDocumentClick,
    onVoiceRecordingClick,
    checkStoragePermission,
    showAttachmentPicker,
    exceedSizeShow,
    emptySubject,
)()
