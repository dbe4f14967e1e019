/*
 * Holds prebuilt composable lambdas for the account delete dialog: two button labels and a
 * deletion animation. Both labels are white text from string resources, centred vertically within
 * their row. The animation is a 150dp square centred horizontally in a full-width box. Because
 * they are vals in a single object, each lambda is created once and the same instance is handed
 * out wherever the dialog uses it, rather than a new one per recomposition.
 */
package lv.inbox.v2.deleteaccount

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lv.inbox.mailapp.R

// Shared composable content used by the account delete dialog
object ComposableSingletonsAccountDeleteDialogLayoutKt {

    // Label of the close button
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.close),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White
        )
    }

    // Label of the delete button
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.delete),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White
        )
    }

    // Deletion animation centered in a full-width box
    internal val lambda3: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The size modifier comes before align, so the fixed 150dp square is what gets centred
            // inside the full-width box.
            LottieImage(
                Modifier
                    .size(150.dp)
                    .align(Alignment.Center),
                R.raw.deletion,
                true
            )
        }
    }
}
