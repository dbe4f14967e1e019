/*
 * Holds four prebuilt composable lambdas that each render one text label from string resources,
 * for a dialog about hiding news and purchasing. Two take a RowScope receiver, so they can only be
 * called inside a row scope such as button content. The other two have no receiver and fit any
 * composable slot. Apart from the white upgrade label, colours come from
 * LocalAppCustomResources.current, which is read again each time a lambda composes.
 */
package lv.inbox.v2.news.ui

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
import lv.inbox.mailapp.theme.LocalAppCustomResources

internal object ComposableSingletonsShowNewsClosePurchaseDialogLayout {

    /**
     * The text colour is fixed white rather than taken from the theme, and wrapContentSize keeps
     * the label at its measured size.
     */
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.wrapContentSize(),
            text = stringResource(id = R.string.upgrade),
            color = Color.White
        )
    }

    /**
     * The colour is the theme's lightModeMainDefault value wrapped in Color, drawn at weight 500
     * and 14sp with a 20sp line height.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.wrapContentSize(),
            text = stringResource(id = R.string.cancel),
            style = TextStyle(
                color = Color(LocalAppCustomResources.current.lightModeMainDefault),
                fontSize = 14.sp,
                fontWeight = FontWeight(weight = 500),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }

    /**
     * This is the largest text in the group: 24sp with a 28sp line height at normal weight 400.
     */
    internal val lambda3: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.hide_news),
            style = TextStyle(
                color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                fontSize = 24.sp,
                fontWeight = FontWeight(weight = 400),
                fontFamily = FontFamily.Default,
                lineHeight = 28.sp
            )
        )
    }

    /**
     * Body text at 16sp, coloured from the theme's darkModeSystemGrey3 value, with 0.02sp letter
     * spacing and a 21sp line height.
     */
    internal val lambda4: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.hide_news_purchase),
            style = TextStyle(
                color = Color(LocalAppCustomResources.current.darkModeSystemGrey3),
                fontSize = 16.sp,
                fontWeight = FontWeight(weight = 400),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.02.sp,
                lineHeight = 21.sp
            )
        )
    }
}
