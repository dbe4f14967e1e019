/*
 * Draws the localized sign-up string as one centered 14sp label that sizes itself to its text. Its
 * color is read from the uncheckedBoxColor value of the current custom theme resources. It is
 * declared on RowScope, so it can only be called inside a Row content block, though it uses
 * nothing from that scope.
 */
package lv.inbox.v2.onboarding.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.localAppCustomResources

@Composable
internal fun RowScope.SignUpLabel() {
    Text(
        modifier = Modifier.wrapContentSize(),
        text = stringResource(R.string.sign_up),
        style = TextStyle(
            color = Color(localAppCustomResources.current.uncheckedBoxColor),
            fontSize = 14.sp,
            fontWeight = FontWeight(400 + 100),
            fontFamily = FontFamily.Default,
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
}
