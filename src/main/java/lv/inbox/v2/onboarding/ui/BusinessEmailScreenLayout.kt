/*
 * Builds an onboarding page that promotes business email: a fixed-height column holding a title, a
 * subtitle, a themed image and a "powered by" link line. BusinessEmailScreenLayout logs a
 * screen_view analytics event when it enters composition and then lays out the content. PoweredBy
 * builds a two-span annotated string and opens a campaign-tagged web page when tapped.
 * getApplicationName supplies the app label used as that page's utm_source value. Colors and the
 * image are read from LocalAppCustomResources.current.
 */
package lv.inbox.v2.onboarding.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import coil.compose.AsyncImage
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources

@Preview(showBackground = true)
@Composable
fun BusinessEmailScreenLayoutPreview() {
    // The preview renders the layout under the "dark" theme on a background so the themed colors
    // can be checked.
    JetPackComposeTheme(theme = "dark") {
        BusinessEmailScreenLayout()
    }
}


@Composable
fun BusinessEmailScreenLayout() {

    // The outer height is fixed at 570 dp, so the 100 dp top spacer plus the two texts and the 400
    // dp inner column must fit within it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(570.dp)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Because the key is the constant Unit, the event is sent once each time the screen enters
        // composition, not on every recomposition; leaving and returning sends it again.
        LaunchedEffect(Unit) {
            Firebase.analytics.logEvent(
                "screen_view",
                bundleOf(
                    "screen_name" to "BusinessEmailScreenLayout",
                    "screen_class" to "BusinessEmailScreenLayout"
                )
            )
        }
        Spacer(modifier = Modifier.height(100.dp))

        Box(
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.business_email),
                    style = TextStyle(
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        fontSize = 26.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center,
                        lineHeight = 36.sp
                    )
                )

                Text(
                    modifier = Modifier.wrapContentHeight(),
                    text = stringResource(id = R.string.with_company_name),
                    style = TextStyle(
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(300),
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center,
                        lineHeight = 28.sp
                    )
                )

                // The image area and the link line share this fixed 328 by 400 dp block, centered
                // vertically.
                Column(
                    modifier = Modifier
                        .width(328.dp)
                        .height(400.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Weighted children are measured after unweighted ones, and fill = false lets
                    // the box stay smaller than its share. Its height is therefore at most 370 dp
                    // and at most what PoweredBy leaves free. For example, a 20 dp link line
                    // leaves 380 dp, so the box keeps 370 dp. A 40 dp wrapped line leaves 360 dp,
                    // and the box shrinks to that.
                    Box(
                        Modifier
                            .height(370.dp)
                            .fillMaxWidth()
                            .weight(1f, fill = false),
                        contentAlignment = Alignment.Center
                    ) {

                        AsyncImage(
                            modifier = Modifier.align(Alignment.Center),
                            model = LocalAppCustomResources.current.onboardingBusinessEmailLogo,
                            contentDescription = "Onboarding business logo"
                        )
                    }

                    PoweredBy()
                }
            }
        }
    }
}

@Composable
fun PoweredBy() {
    val uriHandler = LocalUriHandler.current

    // Both pieces are wrapped as AnnotatedString so they can be appended inside the styled spans
    // below.
    val poweredByTitle = AnnotatedString(stringResource(id = R.string.powered_by))
    // The link label is a literal, so unlike the "powered by" part it is not localized.
    val clickableTitle = AnnotatedString("Mailcorp.example")
    val tosAnnotatedTitle = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight(300),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.15.sp,
                color = Color(LocalAppCustomResources.current.poweredBy)
            )
        ) {
            append(poweredByTitle)
            // The separating space sits inside the first span, so it is not underlined with the
            // link text.
            append(" ")
        }
        withStyle(
            style = SpanStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight(300),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.15.sp,
                textDecoration = TextDecoration.Underline,
                color = colorResource(id = R.color.inbox_company_red)
            )
        ) {
            append(clickableTitle)
        }
    }

    // The URL is rebuilt on each recomposition, with the current app label inserted as the
    // utm_source value.
    val url = "https://www.mailcorp.example/en/info/business?utm_source=${getApplicationName(LocalContext.current)}&" +
            "utm_medium=referral&utm_campaign=landing_page&utm_content=android_app&utm_term=button"
    // Every character is covered by a span, so the spans' color and size win over this base style.
    // The base style still supplies alignment and line height. The click offset is ignored, so
    // tapping either part, including the "powered by" words, opens the URL.
    ClickableText(
        text = tosAnnotatedTitle,
        style = TextStyle(
            color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
            fontSize = 14.sp,
            fontWeight = FontWeight(500),
            fontFamily = FontFamily.Default,
            letterSpacing = 0.15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        ),
        onClick = { uriHandler.openUri(url) }
    )
}

// Uses the non-localized label when the app label is not a string resource.
fun getApplicationName(context: Context): String {
    val applicationInfo = context.applicationInfo
    // labelRes is 0 when the manifest label was given as a plain string rather than a string
    // resource.
    val stringId = applicationInfo.labelRes
    // A nonzero id is resolved with getString, so the result follows the device locale.
    return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
}
