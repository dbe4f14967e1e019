/*
 * Builds a Compose onboarding page with a heading, a subtitle and a centred image. It logs an
 * analytics screen view when it first enters composition. The label colour and the image model
 * both come from the custom resources object supplied through LocalAppCustomResources. The preview
 * renders the page inside the app theme.
 */
package lv.inbox.v2.onboarding.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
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

/**
 * IDE-only entry point that wraps the layout in JetPackComposeTheme with the "light" argument, so
 * the page can be inspected without running the app.
 */
@Preview(showBackground = true)
@Composable
fun LatestNewsScreenLayoutPreview() {
    JetPackComposeTheme("light") {
        LatestNewsScreenLayout()
    }
}

@Composable
fun LatestNewsScreenLayout() {
    // Read once per composition; it supplies the packed colour value for both text labels and the
    // model for the image.
    val sres = LocalAppCustomResources.current
    // Fills the available width minus 8dp on each side and stacks children from the top, centred
    // horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Report the screen view once when the layout enters composition
        LaunchedEffect(Unit) {
            // Keyed on Unit, so recomposition does not relog, but leaving and re-entering
            // composition logs again; screen_name and screen_class carry the same constant string.
            Firebase.analytics.logEvent(
                "screen_view",
                bundleOf(
                    "screen_name" to "LatestNewsScreenLayout",
                    "screen_class" to "LatestNewsScreenLayout",
                ),
            )
        }
        // Fixed 100dp gap that pushes the content block down from the top edge.
        Spacer(modifier = Modifier.height(100.dp))
        // Fixed-height block that keeps the text and image anchored at its top centre.
        Box(
            modifier = Modifier.height(470.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // Heading at 26sp, weight 600, with an explicit 36sp line height so that wrapped
                // lines keep even spacing.
                Text(
                    text = stringResource(id = R.string.latest_news),
                    style = TextStyle(
                        color = Color(sres.lightModeLabelPrimary),
                        fontSize = 26.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center,
                        lineHeight = 36.sp,
                    ),
                )
                // Subtitle at 18sp, weight 300, and the default line height, since none is set.
                Text(
                    text = stringResource(id = R.string.global_stories_language),
                    style = TextStyle(
                        color = Color(sres.lightModeLabelPrimary),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(300),
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center,
                    ),
                )
                // Fixed 328 by 400dp frame, so the image area keeps its size whatever the loaded
                // image's dimensions are.
                Box(
                    modifier = Modifier
                        .width(328.dp)
                        .height(400.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Coil loads the model asynchronously, and the frame keeps its size while the
                    // image loads.
                    AsyncImage(
                        model = sres.onboardingLatestNewsLogo,
                        contentDescription = "Onboarding data loss logo",
                        modifier = Modifier
                            .align(Alignment.Center),
                    )
                }
            }
        }
    }
}
