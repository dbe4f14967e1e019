/*
 * Holds a single composable lambda that draws the localized "next" label for the contact import
 * screen. Because it lives in an object, it is created once and reused.
 */
package lv.inbox.v2.welcome.ui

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

internal object `ComposableSingletons$ContactImportScreen` {
    /**
     * This has the same style metrics as the calendar sync allow label: 14sp text, weight 500,
     * 20sp line height, centred and sized to its content.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.next),
            modifier = Modifier.wrapContentSize(),
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            ),
        )
    }
}
