/*
 * Holds a composable loading view that fills its area and centres an 80 dp blue circular progress
 * indicator with a 5 dp stroke.
 */
package lv.inbox.v2.subscription

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal object ComposableSingletons {
    /**
     * The AnimatedVisibilityScope receiver lets this serve as AnimatedVisibility content, though
     * nothing from that scope is used.
     */
    val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // progressSemantics exposes the spinner to accessibility services as indeterminate
            // progress.
            CircularProgressIndicator(
                modifier = Modifier
                    .progressSemantics()
                    .size(80.dp),
                color = Color.Blue,
                strokeWidth = 5.dp,
            )
        }
    }
}
