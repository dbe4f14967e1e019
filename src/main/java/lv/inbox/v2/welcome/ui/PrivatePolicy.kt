/*
 * Renders one centered line of secondary-label text built from two string resources, with the
 * second part underlined, and opens a fixed web page when the text is tapped. The URI handler and
 * the theme colors both come from composition locals.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources

@Composable
fun PrivatePolicyClickableRow() {
    val uriHandler = LocalUriHandler.current
    val privatePolicy = stringResource(R.string.sync_contact_private_policy_link)
    val underlinedPart = stringResource(R.string.sync_contact_private_policy_link_underline)

    val annotatedString = buildAnnotatedString {
        // Both spans use this style, so together they cover the whole text. Its half-opacity color
        // and weight 350 therefore override the color and weight 500 in the outer TextStyle.
        val commonStyle = SpanStyle(
            color = Color(LocalAppCustomResources.current.lightModeLabelSecondary)
                .copy(alpha = .5f),
            fontSize = 14.sp,
            fontWeight = FontWeight(350),
            fontFamily = FontFamily.Default,
            letterSpacing = .15.sp,
        )
        withStyle(
            style = commonStyle
        ) {
            append(privatePolicy)
            // The space is inside the plain span, so it separates the two strings without being
            // underlined.
            append(" ")
        }

        // Copying the shared style means the underline is the only visual difference between the
        // two parts.
        withStyle(
            style = commonStyle.copy(
                textDecoration = TextDecoration.Underline,
            )
        ) {
            append(underlinedPart)
        }
    }

    // onClick ignores the tapped character offset, so a tap anywhere on the text opens the same
    // page. The outer style still supplies the centering and the 16sp line height.
    ClickableText(
        text = annotatedString,
        onClick = {
            uriHandler.openUri("https://help.example/?keyword=privacy_policy")
        },
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp),
        style = TextStyle(
            color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
            fontSize = 14.sp,
            fontWeight = FontWeight(500),
            fontFamily = FontFamily.Default,
            letterSpacing = .15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        ),
    )
}
