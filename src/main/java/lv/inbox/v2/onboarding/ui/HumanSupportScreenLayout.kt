/*
 * Builds a fixed-height onboarding page for human support: a centred title, a subtitle line and an
 * image, stacked top to bottom. The text colour and the image come from LocalAppCustomResources,
 * which is read from the current composition, so the layout must run inside a theme that provides
 * it. A screen_view analytics event is sent from a LaunchedEffect when the layout first composes.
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
import androidx.compose.foundation.layout.wrapContentHeight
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
import coil.compose.AsyncImage
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import androidx.core.os.bundleOf
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources

/**
 * Wraps the layout in JetPackComposeTheme with "light" so LocalAppCustomResources is provided for
 * the preview render.
 */
@Preview(showBackground = true)
@Composable
fun HumanSupportScreenLayoutPreview() {
    JetPackComposeTheme("light") {
        HumanSupportScreenLayout()
    }
}

@Composable
fun HumanSupportScreenLayout() {
    // The 570 dp height is fixed, so the 100 dp spacer, the two texts and the 400 dp image box
    // must all fit inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(570.dp)
            .padding(
                horizontal = 8.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Log the screen view once when the layout enters composition
        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs again only if the layout leaves composition and enters it
            // later. Screen name and class are both set to the composable's name.
            Firebase.analytics.logEvent(
                "screen_view",
                bundleOf(
                    "screen_name" to "HumanSupportScreenLayout",
                    "screen_class" to "HumanSupportScreenLayout"
                )
            )
        }
        // Pushes the title 100 dp down from the top of the column.
        Spacer(modifier = Modifier.height(100.dp))
        Box(
            modifier = Modifier
                .wrapContentHeight(),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both texts read lightModeLabelPrimary as their colour, whatever theme name was
                // passed in.
                Text(
                    text = stringResource(id = R.string.human_support),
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
                    text = stringResource(id = R.string.for_our_product),
                    style = TextStyle(
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(300),
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center
                    )
                )

                // Logo
                Box(
                    modifier = Modifier
                        .width(328.dp)
                        .height(400.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Coil loads the model asynchronously. The fixed 328 by 400 dp box keeps its
                    // space while the image loads, so the texts above do not shift.
                    AsyncImage(
                        model = LocalAppCustomResources.current.onboardingHumanSupportLogo,
                        modifier = Modifier
                            .align(Alignment.Center),
                        contentDescription = "Onboarding human support logo"
                    )
                }
            }
        }
    }
}
