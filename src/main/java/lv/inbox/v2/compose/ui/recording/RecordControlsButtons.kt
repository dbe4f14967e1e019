/*
 * Composables for a voice-recording control bar: a record/pause toggle button, a timer or prompt
 * text, and, once a recording is paused with time on the clock, delete and save buttons.
 * RecordControlButtons holds the only local state, a saveable flag for whether recording is
 * active. It combines that flag with the caller's timerValue to pick which of RecordingRow,
 * TimerView, the prompt and RecordingSelectionChoose to show. Every button click vibrates, logs a
 * Firebase screen_view event, updates the flag where one is held, and only then calls the caller's
 * callback. Two looping animations (bouncing dots, expanding rings) are self-contained and start
 * on first composition.
 */
package lv.inbox.v2.compose.ui.recording

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.delay
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.mailapp.theme.Teal200
import lv.inbox.v2.compose.data.vibrator
import lv.inbox.v2.compose.ui.vibrate

//region animation of loading

@Composable
fun LoadingDotsAnimating() {
    // Each Animatable is wrapped in its own remember, so the same three instances come back on
    // every recomposition even though the list itself is rebuilt each time.
    val dotsList = listOf(
        remember { Animatable(0f) },
        remember { Animatable(0f) },
        remember { Animatable(0f) }
    )

    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keyed on the animatable instance, which stays stable, so each effect starts once and is
        // not relaunched on recomposition. The staggered delay (0, 100 and 200 ms for indexes
        // 0..2) makes the dots bounce in sequence instead of together.
        dotsList.forEachIndexed { index, animatable ->
            LaunchedEffect(animatable) {
                delay(index * 100L)
                animatable.animateTo(
                    targetValue = 1f,
                    animationSpec =
                        infiniteRepeatable(
                            animation = keyframes {
                                // The 800 ms duration plus the 200 ms delay give each dot a 1000
                                // ms cycle. It waits 200 ms, rises to 1 by 200 ms, falls back to 0
                                // by 400 ms, then rests at 0 until 800 ms.
                                durationMillis = 800
                                delayMillis = 200
                                // Keyframe times are measured from the end of delayMillis, not
                                // from the start of the cycle.
                                0.0f at 0 with LinearOutSlowInEasing
                                1.0f at 200 with LinearOutSlowInEasing
                                0.0f at 400 with LinearOutSlowInEasing
                                0.0f at 800 with LinearOutSlowInEasing
                            },
                            repeatMode = RepeatMode.Restart
                        )
                )
            }
        }

        // Reading value during composition subscribes to each Animatable, so every animation frame
        // recomposes this block with fresh values in the range 0..1.
        val dys = dotsList.map { it.value }
        // Converts 15dp to pixels because graphicsLayer translation works in pixels. At dy = 1 a
        // dot is lifted the full 15dp.
        val translationAnimationSize =
            with(LocalDensity.current) {
                15.dp.toPx()
            }
        Row(
            Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            dys.forEachIndexed { i, dy ->
                Box(
                    modifier = Modifier
                        .size(25.dp)
                        .graphicsLayer {
                            // Negative because screen y grows downward. For example, dy = 0.5
                            // moves the dot 7.5dp up. graphicsLayer moves only the drawing, so the
                            // row's layout and size do not change while the dots bounce.
                            translationY = -dy * translationAnimationSize
                        }
                ) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(Teal200, CircleShape)
                    )
                }
                // A spacer goes only between dots, not after the last one. Three dots get two
                // spacers, so the row is 3 × 25 + 2 × 10 = 95dp wide.
                if (i != dys.size - 1) {
                    Spacer(Modifier.width(10.dp))
                }

            }
        }
    }
}
//endregion

//region selection choose
@Composable
fun RecordingSelectionChoose(
    onRecordDelete: (() -> Unit),
    onRecordSave: (() -> Unit)
) {

    // The context is captured during composition because the click lambdas below are not
    // composable and cannot read LocalContext themselves.
    val context = LocalContext.current

    // A fixed 100dp width leaves room for two 40dp buttons. After the 1dp start padding, the
    // weighted spacer between them takes the remaining 19dp.
    Box(
        Modifier
            .width(100.dp)
            .padding(start = 1.dp)) {
        Row(Modifier.wrapContentHeight()) {
            Box(
                modifier = Modifier
                    .clickable {
                        // The order is haptic feedback, then the analytics event, then the
                        // caller's delete callback, so the event is logged even if the callback
                        // moves away from this screen.
                        vibrate(vibrator(context))
                        Firebase.analytics.logEvent(
                            FirebaseAnalytics.Event.SCREEN_VIEW,
                            bundleOf(
                                FirebaseAnalytics.Param.SCREEN_NAME to "VoiceRecorderDeleteRecord",
                                FirebaseAnalytics.Param.SCREEN_CLASS to "VoiceRecorderDeleteRecord"
                            )
                        )
                        onRecordDelete()
                    }
                    .size(40.dp)
                    .background(Color.White, CircleShape)
                , contentAlignment = Alignment.Center

            ) {
                Icon(
                    painter = painterResource(id = R.drawable.delete_recorder),
                    contentDescription = "Delete record",
                    modifier = Modifier
                        .width(30.dp)
                        .height(30.dp),
                    tint = Color(0xFFCE2127)
                )
            }
            // The weight makes this spacer absorb all free width, pushing the save button to the
            // right edge of the 100dp box.
            Spacer(Modifier.weight(1F))
            Box(
                modifier = Modifier
                    .clickable {
                        // The same sequence as the delete button: vibrate, log a screen_view
                        // tagged for saving, then call onRecordSave.
                        vibrate(vibrator(context))
                        Firebase.analytics.logEvent(
                            FirebaseAnalytics.Event.SCREEN_VIEW,
                            bundleOf(
                                FirebaseAnalytics.Param.SCREEN_NAME to "VoiceRecorderSaveRecord",
                                FirebaseAnalytics.Param.SCREEN_CLASS to "VoiceRecorderSaveRecord"
                            )
                        )
                        onRecordSave()
                    }
                    .size(40.dp)
                    .background(Color.White, CircleShape)
                , contentAlignment = Alignment.Center

            ) {
                Icon(
                    painter = painterResource(id = R.drawable.check_recorder),
                    contentDescription = "Save record",
                    modifier = Modifier
                        .width(30.dp)
                        .height(30.dp),
                    tint = Color(0xFF45C945)
                )
            }
        }
    }
}
//endregion

//region animation
@Composable
fun VoiceRecorderAnimation() {
    // Two rings, each driven by its own remembered Animatable, pulse outward behind the pause
    // icon.
    val dotsList = listOf(
        remember { Animatable(0f) },
        remember { Animatable(0f) }
    )

    // A single 4000 ms tween repeats forever from 0 to 1. With Restart, each ring snaps back to
    // small and opaque at the start of every cycle.
    val animationSpec = infiniteRepeatable<Float>(
        animation = tween(4000, easing = FastOutLinearInEasing),
        repeatMode = RepeatMode.Restart
    )
    dotsList.forEachIndexed { index, animatable ->
        LaunchedEffect(animatable) {
            // The second ring starts 1000 ms after the first, a quarter of the 4000 ms cycle, so
            // two rings at different sizes are visible at once.
            delay(index * 1000L)
            animatable.animateTo(
                targetValue = 1f,
                animationSpec = animationSpec
            )
        }
    }

    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Reading each value here subscribes this composition to both animations, so each frame
        // redraws the rings.
        val dys = dotsList.map { it.value }
        Box(Modifier.align(Alignment.CenterHorizontally)) {
            dys.forEach { dy ->
                Box(
                    modifier = Modifier
                        .size(40.dp).align(Alignment.Center)
                        .graphicsLayer {
                            // Scale runs from 1 to 3 while alpha runs from 1 to 0. At dy = 0.5 a
                            // 40dp ring draws at 80dp with half opacity, and at the end of a cycle
                            // it is 120dp and fully transparent. Scaling in graphicsLayer draws
                            // past the 40dp bounds without changing layout.
                            scaleX = dy * 2 + 1
                            scaleY = dy * 2 + 1
                            alpha = 1 - dy
                        }
                ) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(Color(0x50, 0x6D, 0xF9), CircleShape)
                    )
                }
            }

            // Declared after the rings, so it is drawn on top of them and stays at its fixed 40dp
            // size.
            Box(
                modifier = Modifier
                    .size(40.dp).align(Alignment.Center)
                    .background(Color(0x50, 0x6D, 0xF9), CircleShape)
            ) {
                Icon(
                    imageVector = Icons.Default.Pause,
                    contentDescription = "Audio",
                    modifier = Modifier
                        .size(25.dp)
                        .align(Alignment.Center),
                    tint = Color.White
                )
            }

        }

    }
}
//endregion

//region preview
@Composable
@Preview
fun RecordControlButtonsPreview() {
    // A timer of 0 with the flag at its default of false previews the idle state: the mic button
    // and the prompt text.
    RecordControlButtons(0)
}
//endregion

//region RecordButton
@Composable
fun RecordControlButtons(
    timerValue: Long,
    onRecord: (() -> Unit)? = {},
    onStop: (() -> Unit)? = {},
    onToggleRecord: (() -> Unit)? = {}
) {

    // True while recording is active. rememberSaveable keeps it across configuration changes,
    // while timerValue keeps coming from the caller on every recomposition.
    var isPressedRecordButton by rememberSaveable {
        mutableStateOf(false)
    }

    // Captured in composition for the vibrator lookup inside the click lambdas below.
    val context = LocalContext.current

    Surface(modifier = Modifier.padding(start = 32.dp)) {

        Row(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = Color(0xFFC1C1C1),
                    shape = RoundedCornerShape(12.dp)
                )
                .fillMaxWidth()
                .height(80.dp)
                .background(Color(LocalAppCustomResources.current.attachmentBackGround), RoundedCornerShape(12.dp))
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically

        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // False shows the mic button that starts recording. True shows the animated
                    // pause button.
                    if (!isPressedRecordButton) {
                        // With indication set to null, the tap shows no ripple. Each branch
                        // remembers its own source because the two branches sit at different
                        // positions in composition.
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier
                                .padding(start = 20.dp)
                                .clickable(
                                    interactionSource = interactionSource, indication = null, onClick = {
                                        vibrate(vibrator(context))
                                        Firebase.analytics.logEvent(
                                            FirebaseAnalytics.Event.SCREEN_VIEW,
                                            bundleOf(
                                                FirebaseAnalytics.Param.SCREEN_NAME to "VoiceRecorderRecord",
                                                FirebaseAnalytics.Param.SCREEN_CLASS to "VoiceRecorderRecord"
                                            )
                                        )
                                        isPressedRecordButton = true
                                        onRecord?.invoke()
                                    }
                                )
                                .size(40.dp)
                                .background(Color(0x50, 0x6D, 0xF9), CircleShape)

                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.mic_recorder),
                                contentDescription = "Audio recorder",
                                modifier = Modifier
                                    .size(25.dp)
                                    .align(Alignment.Center),
                                tint = Color.White
                            )
                        }
                    } else {
                        // The pause branch sets the flag to false and then calls the same onRecord
                        // callback used to start. The caller receives onRecord for both directions
                        // and is told nothing else about which one occurred.
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier
                                .padding(start = 20.dp)
                                .clickable(
                                    interactionSource = interactionSource, indication = null, onClick = {
                                        vibrate(vibrator(context))
                                        Firebase.analytics.logEvent(
                                            FirebaseAnalytics.Event.SCREEN_VIEW,
                                            bundleOf(
                                                FirebaseAnalytics.Param.SCREEN_NAME to "VoiceRecorderPause",
                                                FirebaseAnalytics.Param.SCREEN_CLASS to "VoiceRecorderPause"
                                            )
                                        )
                                        isPressedRecordButton = false
                                        onRecord?.invoke()
                                    }
                                )
                                .size(40.dp)
                                .background(Color(0x50, 0x6D, 0xF9), CircleShape)

                        ) {
                            // VoiceRecorderAnimation fills this 40dp circle. Its rings grow up to
                            // three times that size and draw over the surrounding content.
                            VoiceRecorderAnimation()
                        }
                    }

                    Spacer(modifier = Modifier.width(35.dp))
                    // Text area choices. If recording and the timer is nonzero, it shows the timer
                    // with the recording label. If not recording and the timer is nonzero, it
                    // shows the bare timer. If the timer is 0, it shows the prompt, including just
                    // after the record tap before the caller has advanced the timer.
                    if (isPressedRecordButton && timerValue != 0L) {
                        RecordingRow(timerValue)
                    } else {
                        if (timerValue != 0L) {
                            TimerView(timerValue)
                        } else
                            Text(
                                stringResource(R.string.press_to_record_voice),
                                style = TextStyle(
                                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = FontFamily.Default,
                                    letterSpacing = 0.25.sp,
                                    lineHeight = 20.sp
                                )
                            )
                    }
                    // Delete and save appear only when recording is paused and some time has been
                    // recorded. A timer of 0 hides them even after a pause.
                    if (timerValue != 0L && !isPressedRecordButton) {
                        // The weighted spacer pushes the 100dp delete/save box to the end of the
                        // row.
                        Spacer(Modifier.weight(1F))
                        // Both choices clear the flag first, so the mic button returns. Delete
                        // then calls onStop and save calls onToggleRecord, and nothing is called
                        // when the matching callback is null.
                        RecordingSelectionChoose(
                            onRecordDelete = {
                                isPressedRecordButton = false
                                onStop?.let { onStop() }
                            },
                            onRecordSave = {
                                isPressedRecordButton = false
                                onToggleRecord?.let { onToggleRecord() }
                            }
                        )
                    }
                }
            }
        }
    }
}
//endregion

//region recording
@Composable
fun RecordingRow(timerValue: Long) {
    // The row is capped at 25dp high. Its three children are separated by 8dp and centered
    // vertically.
    Row(
        Modifier
            .height(25.dp)
            .wrapContentSize(), horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Order matters for the layout: elapsed time first, then the red dot, then the localized
        // recording label.
        TimerView(timerValue)
        Icon(
            painter = painterResource(id = R.drawable.recording_dot),
            contentDescription = "Recording dot",
            tint = Color.Red
        )
        Text(
            stringResource(R.string.recording),
            style = TextStyle(
                color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.25.sp,
                lineHeight = 20.sp
            )
        )

    }
}
//endregion

//region timer
@Composable
fun TimerView(timerValue: Long) {
    // Shows timerValue as formatted by the convertSecondsToHMmSs extension, using the same text
    // style as the prompt and the recording label.
    Text(
        timerValue.convertSecondsToHMmSs(),
        style = TextStyle(
            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            fontFamily = FontFamily.Default,
            letterSpacing = 0.25.sp,
            lineHeight = 20.sp
        )
    )
}
//endregion

//region preview
@Composable
@Preview
fun RecordingSelectionChoosePreview() {
    // Empty callbacks, so taps in the preview only vibrate and log.
    RecordingSelectionChoose(
        onRecordDelete = {

        },
        onRecordSave = {

        }
    )
}
//endregion

//region preview
@Composable
@Preview
fun RecordingRowPreview() {
    // A fixed timer value previews RecordingRow with a nonzero time.
    RecordingRow(123123L)
}
//endregion
