/*
 * Shows an attachment chooser: a bordered, rounded two-column grid of four options (camera, image
 * gallery, document, voice recorder), each reporting its PickerType through clickedType. Item
 * draws each option. Its icon starts at 90% scale and, after a delay based on the position it is
 * given, springs to full size, so the options pop in one after another. A tap cancels any running
 * vibration, plays a predefined click effect on API 29 and above, then calls the option's click
 * callback. The preview renders the chooser with an empty callback.
 */
package lv.inbox.v2.compose.ui.attachment

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.filepicker.data.ChooseListModel
import lv.inbox.v2.filepicker.data.PickerType
import lv.inbox.v2.filepicker.data.itemIcon
import lv.inbox.v2.filepicker.data.itemLabel
import lv.inbox.v2.filepicker.ui.Dimensions
import lv.inbox.v2.filepicker.ui.PickerShape

@Composable
fun AttachmentSheetDialog(
    modifier: Modifier = Modifier, clickedType: (PickerType) -> Unit
) {
    // The caller's modifier goes only on this outer Box; the grid builds its own styling.
    Box(modifier = modifier) {

        // This spacing is used only as vertical spacing between rows; horizontal placement uses
        // the grid default.
        val spacing = Arrangement.spacedBy(25.dp)
        // With two fixed columns the four items form two rows: Camera and ImageGallery, then
        // Document and VoiceRecorder.
        val gridCells = GridCells.Fixed(2)
        // Border and background cover the grid's full area; the padding comes last in the chain,
        // so it insets only the cells.
        LazyVerticalGrid(
            columns = gridCells,
            modifier = Modifier
                .border(
                    1.dp,
                    color = Color(0xFFC1C1C1),
                    shape = RoundedCornerShape(12.dp),
                )
                .background(
                    Color(LocalAppCustomResources.current.attachmentBackGround),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 50.dp, vertical = 16.dp),
            verticalArrangement = spacing,
        ) {
            // The second Item argument is the position that sets the start delay of the scale-in.
            item {
                Item(
                    ChooseListModel(
                        pickerType = PickerType.Camera,
                        backgroundType = PickerShape.CIRCLE,
                        itemBackgroundColor = Color(0xFFE72B6D),
                    ),
                    1,
                    onModelClick = { clickedType.invoke(PickerType.Camera) })
            }
            item {
                Item(
                    ChooseListModel(
                        pickerType = PickerType.ImageGallery,
                        backgroundType = PickerShape.CIRCLE,
                        itemBackgroundColor = Color(0xFFB659E5),
                    ),
                    2,
                    onModelClick = {
                        clickedType.invoke(PickerType.ImageGallery)
                    })
            }
            item {
                Item(
                    ChooseListModel(
                        pickerType = PickerType.Document,
                        backgroundType = PickerShape.CIRCLE,
                        itemBackgroundColor = Color(0xFF8172F6),
                    ),
                    3,
                    onModelClick = { clickedType.invoke(PickerType.Document) })
            }
            // Position 5 gives this item a 120 ms delay, 40 ms after the Document item at position
            // 3.
            item {
                Item(
                    ChooseListModel(
                        pickerType = PickerType.VoiceRecorder,
                        backgroundType = PickerShape.CIRCLE,
                        itemBackgroundColor = Color(0xFF0000FF),
                    ),
                    5,
                    onModelClick = { clickedType.invoke(PickerType.VoiceRecorder) })
            }
        }
    }
}

@Composable
fun Item(model: ChooseListModel, position: Int, onModelClick: () -> Unit) {

    // This is only the animation target; starting at 0.9 keeps the icon slightly shrunk until the
    // delayed effect below raises it.
    var scale by remember { mutableStateOf(0.9f) }

    // A damping ratio of 0.3 is underdamped, so the spring overshoots 1 and oscillates before
    // settling, giving a bounce.
    val anim = animateFloatAsState(
        targetValue = scale,
        animationSpec = FloatSpringSpec(dampingRatio = 0.3f),
        label = "",
    )
    val context = LocalContext.current
    // On API 31+ the vibrator comes from VibratorManager; older releases use the deprecated
    // VIBRATOR_SERVICE lookup.
    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager =
            context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    // Staggered scale-in: each item starts a little later depending on its position
    LaunchedEffect(Unit) {
        val delayPerStep = 20L
        // For example, position 1 gives 1 * 20 + 20 = 40 ms, and position 3 gives 80 ms.
        val delayValue = (position * delayPerStep) + delayPerStep
        delay(delayValue)
        // Because the effect is keyed on Unit, it runs once while the item stays in composition,
        // so recomposition does not reset the scale.
        scale = 1f
    }
    // The when covers every PickerShape value; all four options here pass CIRCLE.
    val shape = when (model.backgroundType) {
        PickerShape.CIRCLE -> CircleShape
        PickerShape.SQUARE -> RectangleShape
        PickerShape.ROUNDED_SQUARE -> RoundedCornerShape(Dimensions.RADIUS_SIZE)
    }
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Box fills its grid cell, so the whole cell is the tap target; indication = null
        // disables the ripple.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // createPredefined needs API 29. Below that the tap gives no haptic feedback,
                    // but onModelClick still runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val effect = VibrationEffect.createPredefined(
                            VibrationEffect.EFFECT_CLICK
                        )
                        // Cancelling first stops any vibration still running before the click
                        // effect starts.
                        vibrator.cancel()
                        vibrator.vibrate(effect)
                    }
                    onModelClick.invoke()
                }
        ) {
            // graphicsLayer comes after background and size in the chain, so the scaling applies
            // to the tinted icon drawn inside it. The coloured shape stays at LIST_ICON_SIZE.
            Image(
                painter = model.itemIcon(),
                contentDescription = "",
                modifier = Modifier
                    .background(
                        color = model.itemBackgroundColor, shape
                    )
                    .size(Dimensions.LIST_ICON_SIZE)
                    .align(Alignment.Center)
                    .graphicsLayer {
                        // anim.value is read inside the layer block, so each animation frame
                        // updates the layer's scale.
                        scaleX = anim.value
                        scaleY = anim.value
                    },
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(
                    Color.White
                )
            )
        }
        // The label sits under the icon cell, coloured from the app's custom theme resources.
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentWidth(), text = model.itemLabel(),
            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
            textAlign = TextAlign.Center,
            lineHeight = 17.sp
        )
    }

}

@Preview(showSystemUi = true)
@Composable
fun AttachmentSheetDialogPreview() {
    // With the empty callback, taps in the preview only run the vibration path.
    AttachmentSheetDialog(clickedType = {

    })
}
