/*
 * Shows a fixed-height onboarding page: a two-line centered heading from string resources above a
 * logo image taken from the current app resources and loaded by Coil. On first composition it
 * sends one Firebase screen_view event. Text color and logo both come from
 * LocalAppCustomResources, so the page needs a JetPackComposeTheme (or another provider of those
 * resources) above it, as the preview supplies.
 */
package lv.inbox.v2.onboarding.ui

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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.res.stringResource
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
fun ExperienceScreenLayoutPreview() {
    // The preview pins the light theme so it renders the same on every
    // device.
    JetPackComposeTheme("light") {
        ExperienceScreenLayout()
    }
}

/**
 * Takes no parameters and has no callbacks, so the page is entirely static apart from the
 * analytics call.
 */
@Composable
fun ExperienceScreenLayout() {
    // The fixed 570dp height holds the 100dp spacer, the text block and the 400dp image box,
    // leaving 70dp for the two text lines.
    Column(
        modifier = Modifier
            .height(570.dp)
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // The Unit key never changes, so the event is logged once each time this page enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            Firebase.analytics.logEvent(
                "screen_view",
                bundleOf(
                    "screen_name" to "ExperienceScreenLayout",
                    "screen_class" to "ExperienceScreenLayout"
                )
            )
        }
        // Pushes the heading 100dp below the top of the column.
        Spacer(modifier = Modifier.height(100.dp))
        Box(contentAlignment = Alignment.TopCenter,) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Heading line at weight 600 and 26sp with a 36sp line height, set against the
                // lighter 18sp, weight-300 line below it.
                Text(
                    text = stringResource(R.string.years_of_experience),
                    style = TextStyle(
                        fontSize = 26.sp,
                        lineHeight = 36.sp,
                        fontFamily = FontFamily.Default,
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Center,
                    )
                )
                Text(
                    text = stringResource(R.string.trusted_customers),
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontFamily = FontFamily.Default,
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        fontWeight = FontWeight(300),
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }

        // The explicit 328x400dp size keeps the layout stable while the image is still loading or
        // if it fails to load.
        Box(Modifier.width(328.dp).height(400.dp), contentAlignment = Alignment.Center) {
            AsyncImage(
                model = LocalAppCustomResources.current.onboardingExperienceLogo,
                contentDescription = "Onboarding experience logo",
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
