/*
 * Supplies four stateless composable lambdas as read-only properties of one object: the cancel and
 * add button labels for row content, a check image over a selected avatar, and an add icon. Each
 * caller that reads a property gets the same lambda instance. The lambdas read composition locals
 * (string resources, the app's custom resources, the context), so they must run inside a
 * composition where those locals are provided.
 */
package lv.inbox.v2.compose.ui.contact

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources

/**
 * Each property is initialized once, when the object is first accessed, and is never reassigned,
 * so every read returns the same lambda. None of the lambdas keeps state of its own.
 */
internal object ComposableSingletonsBottomContactDialogKt {
    // Label of the cancel (outlined) button
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cancel),
            Modifier.wrapContentSize(),
            style = TextStyle(
                color = Color(LocalAppCustomResources.current.lightModeMainDefault),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }

    // Label of the add button; its size ignores the system font scale
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.add),
            Modifier.wrapContentSize(),
            style = TextStyle(
                color = Color(0xFF8D8D93),
                fontSize = 14.nonScaledSp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }

    // Check mark shown over a selected avatar
    internal val `lambda-3`: @Composable () -> Unit = {
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current).data(R.drawable.vector_check).apply {
                // The placeholder is the same drawable as the request data, so the check mark
                // shows while Coil is still loading. rememberAsyncImagePainter keeps the painter
                // across recompositions.
                this.placeholder(R.drawable.vector_check)
            }.build()
        )
        Image(
            painter,
            "Avatar is selected",
            Modifier.fillMaxSize().width(38.dp).height(38.dp).background(Color(0xFFCC0717)),
            alpha = 1.0f
        )
    }

    /**
     * Color.Unspecified turns off the Icon's tinting, so the add drawable keeps its own colors
     * instead of taking the current content color.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.add), "Contact search", tint = Color.Unspecified)
    }
}
