/*
 * Resolves the icon and label a picker entry shows, falling back to a default chosen by its picker
 * type when the model leaves them unset. Both are composable because they load drawable and string
 * resources through the current composition.
 */
@file:JvmName("ChooseListModelKt")

package lv.inbox.v2.filepicker.data

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import lv.inbox.mailapp.R

@Composable
fun ChooseListModel.itemIcon(): Painter = painterResource(
    id = if (itemIcon == 0) {
        // Used as an expression with no else branch, so this compiles only while every picker type
        // is matched.
        when (pickerType) {
            PickerType.Camera -> R.drawable.ic_camera
            is PickerType.ImageGallery -> R.drawable.ic_image
            is PickerType.Video -> R.drawable.ic_videocam
            is PickerType.Document -> R.drawable.dark_collection
            is PickerType.VoiceRecorder -> R.drawable.mic_ic
        }
    } else {
        itemIcon
    }
)

@Composable
fun ChooseListModel.itemLabel(): String = if (itemLabel.isNotEmpty()) {
    itemLabel
} else {
    // For example, ChooseListModel(PickerType.Camera) has an empty label, so this shows the text
    // of R.string.take_photo.
    stringResource(
        id = when (pickerType) {
            PickerType.Camera -> R.string.take_photo
            is PickerType.ImageGallery -> R.string.take_gallery
            is PickerType.Video -> R.string.video
            is PickerType.Document -> R.string.document
            is PickerType.VoiceRecorder -> R.string.voice_recorder
        }
    )
}
