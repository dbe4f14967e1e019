/*
 * Shows an elapsed-seconds count as red h:mm:ss text at the bottom centre of a full-size box. The
 * Long extension does the formatting, and the preview passes a large count to show how hours wrap.
 */
package lv.inbox.v2.compose.ui.recording

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun TimerLayout(timerCount: Long) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The Row's own BottomCenter alignment overrides the Box's TopStart content alignment, so
        // the text sits at the bottom.
        Row(modifier = Modifier.align(Alignment.BottomCenter),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start) {
            Text(
                text = timerCount.convertSecondsToHMmSs(),
                color = Color.Red, style = MaterialTheme.typography.headlineLarge
            )
        }
    }
}

/**
 * Hours wrap modulo 24, so whole days are dropped. For 123123123, sec is 3, min is 2052052 % 60 =
 * 52 and hour is 34200 % 24 = 0, which gives "0:52:03".
 */
fun Long.convertSecondsToHMmSs(): String {

    val sec = this  % 60

    val min = this  / 60 % 60

    val hour = this / (60 * 60) % 24

    return String.format("%d:%02d:%02d", hour, min, sec)
}

@Composable
@Preview
fun TimerLayoutPreview() {
    TimerLayout(timerCount = 123123123)
}
