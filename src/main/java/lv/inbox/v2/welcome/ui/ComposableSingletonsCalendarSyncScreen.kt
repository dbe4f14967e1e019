/*
 * Holds four composable lambdas for the calendar sync screen: one draws the full
 * CalendarSyncScreenLayout with a no-op callback, and three draw the heading and the two button
 * labels. Because they are vals of an object, each lambda is created once and then reused.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.SnackbarHostState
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
import lv.inbox.mailapp.theme.LocalAppCustomResources

internal object `ComposableSingletons$CalendarSyncScreen` {
    /**
     * The navigation controller is remembered, but SnackbarHostState is built directly, so each
     * run of this lambda gets a new instance.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val navController = rememberNavController()
        val snackbarHostState = SnackbarHostState()
        CalendarSyncScreenLayout(navController, snackbarHostState, {})
    }

    /**
     * The LazyItemScope receiver means this can only run as a lazy list item. Its colour comes
     * from LocalAppCustomResources during composition, so it follows the current theme value.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.sync_calendar),
            style = TextStyle(
                color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
                fontSize = 18.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.02.sp,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            ),
        )
    }

    /**
     * The RowScope receiver fits row-shaped content slots. wrapContentSize keeps the label at its
     * measured size.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.allow),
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

    /**
     * This uses the same size, weight, spacing and line height as the allow label; only the string
     * and the colour differ.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.not_now),
            modifier = Modifier.wrapContentSize(),
            style = TextStyle(
                color = Color(0xFFCC0717),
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
