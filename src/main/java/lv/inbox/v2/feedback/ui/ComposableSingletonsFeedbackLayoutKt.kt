/*
 * Defines four fixed composable lambdas as top-level values, each ready to pass as content to a
 * layout: a 5 dp spacer for lazy-list items, a styled close label and a white send label for row
 * content, and a red delete icon.
 */
package lv.inbox.v2.feedback.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources

/**
 * The LazyItemScope receiver means this lambda can only be called from inside a lazy list item's
 * content.
 */
internal val lambda1 : @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(5.dp))
}

/**
 * The text color is read from LocalAppCustomResources during composition, so it follows whatever
 * custom resources the surrounding composition provides.
 */
internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.close), modifier = Modifier.wrapContentSize(),
        style = TextStyle(
            color = Color(LocalAppCustomResources.current.lightModeMainDefault), fontSize = 14.sp,
            fontWeight = FontWeight(500),
            fontFamily = FontFamily.Default, letterSpacing = 0.1.sp, textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
    )
}

/**
 * Unlike the close label, this uses the material3 Text with only a color set, so all other styling
 * comes from the theme defaults.
 */
internal val lambda3: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text(
        text = stringResource(R.string.send),
        color = Color.White
    )
}

/**
 * A null contentDescription leaves the icon unlabeled for accessibility services.
 */
internal val lambda4: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Delete,
        contentDescription = null,
        tint = colorResource(id = R.color.inbox_company_red)
    )
}
