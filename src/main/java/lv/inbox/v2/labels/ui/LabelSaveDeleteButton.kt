/*
 * Draws one centered, rounded, red button with white text taken from a string resource; pressing
 * it hides the soft keyboard first and then runs the caller's onClick.
 */
package lv.inbox.v2.labels.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lv.inbox.mailapp.R

@Composable
fun LabelSaveDeleteButton(modifier: Modifier, @StringRes buttonText: Int, onClick: () -> Unit) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        val keyboardController = LocalSoftwareKeyboardController.current
        // Keyed on the controller and onClick, so the wrapped lambda is rebuilt only when either
        // changes rather than on each recomposition.
        val onClickWithClosingSoftKeyboard = remember(keyboardController, onClick) {
            {
                // The controller is nullable; when it is null, hiding is skipped but onClick still
                // runs.
                keyboardController?.hide()
                onClick()
            }
        }

        // The width follows the text and the height is fixed at 45dp; the caller's modifier
        // applies to the Row, not to the button.
        Button(
            onClick = onClickWithClosingSoftKeyboard, modifier = Modifier.wrapContentWidth()
                .height(45.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.inbox_company_red))
        ) {
            Text(text = stringResource(buttonText), color = Color.White)
        }
    }
}
