/*
 * Holds reusable composable lambdas for the contact sync screen. These are a centered illustrated
 * header, a fixed spacer and a privacy policy row for use as lazy list items, plus the text labels
 * for the allow and not now buttons. lambda_2 calls lambda_1, so the header content is defined
 * once. The two button labels share one text style and differ only in their string and color.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lv.inbox.mailapp.R

/**
 * Each lambda is created once when the object is initialized, so every caller gets the same
 * instance instead of a new one per composition.
 */
internal object `ComposableSingletons$ContactSyncScreen` {

    /**
     * Header content with fixed foreground and background tints. The title is a fixed resource,
     * while the subtitle's string id is looked up through I18nHelper each time this composes.
     */
    val lambda_1: @Composable () -> Unit = {
        IllustrationsScreenHeader(
            modifier = Modifier,
            foregroundTint = Color(4282467373L),
            backgroundTint = Color(4291548158L),
            title = stringResource(R.string.welcome_screen_back_contacts_sync_title),
            subtitle = stringResource(I18nHelper.getTitleSubtitleStringId())
        )
    }

    /**
     * In LazyItemScope, fillParent sizing takes the size of the enclosing lazy list's viewport.
     * With centered arrangement and alignment, the header sits in the middle of one full viewport
     * before later items scroll in.
     */
    val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillParentMaxSize()
                .fillParentMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Calling lambda_1 directly means any change to its tints or strings also appears
            // here.
            lambda_1()
        }
    }

    // Gap between the list header and the privacy policy row
    val lambda_3: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
    }

    /**
     * Typed as a LazyItemScope lambda so it can be passed directly as the content of a lazy list
     * item.
     */
    val lambda_4: @Composable LazyItemScope.() -> Unit = {
        PrivatePolicyClickableRow()
    }

    /**
     * Allow button label, in RowScope so it can be used as button content. Its style matches
     * lambda_6 apart from the color, so change size, weight or spacing in both together.
     */
    val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.allow),
            modifier = Modifier.wrapContentSize(),
            style = TextStyle(
                color = Color(4294967295L),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }

    /**
     * Not now button label; only the string and the color differ from lambda_5.
     */
    val lambda_6: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.not_now),
            modifier = Modifier.wrapContentSize(),
            style = TextStyle(
                color = Color(4291561239L),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }
}
