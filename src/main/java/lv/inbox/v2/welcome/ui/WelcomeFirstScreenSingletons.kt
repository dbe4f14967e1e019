/*
 * Holds two composable lambdas created once, when the object initializes: one shows
 * WelcomeFirstScreenLayout with its own navigation controller, the other draws the get-started
 * label.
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
import androidx.navigation.compose.rememberNavController
import lv.inbox.mailapp.R

internal object WelcomeFirstScreenSingletons {
    /**
     * The controller comes from rememberNavController in this composition, not from a caller.
     */
    val lambda1: @Composable () -> Unit = {
        WelcomeFirstScreenLayout(
            rememberNavController()
        )
    }

    /**
     * Needs a RowScope receiver, so only slots that provide one can call it; the text is white,
     * weight 500, centered, 14sp on a 20sp line.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.get_started),
            modifier = Modifier.wrapContentSize(),
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontFamily = FontFamily.Default,
                fontWeight = FontWeight(500),
                color = Color(0xFFFFFFFF),
                textAlign = TextAlign.Center,
                letterSpacing = 0.1.sp,
            )
        )

    }
}
