/*
 * Shows a static onboarding page about privacy and GDPR: a fixed-height column pushes a centred
 * title, a subtitle and an image down from the top. It logs one screen-view analytics event when
 * the page enters composition. Text colour and the image are read from LocalAppCustomResources, so
 * they follow whatever the enclosing theme supplies.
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

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources

@Composable
fun PrivacyAndGDPRScreenLayout() {
    // The 570dp height and 8dp side padding are fixed, so the column keeps this size whatever the
    // length of the translated strings.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(570.dp)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // A Unit key makes the effect run once each time the page enters composition, not on every
        // recomposition. Leaving the page and coming back logs a second event.
        LaunchedEffect(Unit) {
            // Screen name and screen class are the same literal, so analytics reports group both
            // dimensions under one value.
            Firebase.analytics.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                bundleOf(
                    FirebaseAnalytics.Param.SCREEN_NAME to "PrivacyAndGDPRScreenLayout",
                    FirebaseAnalytics.Param.SCREEN_CLASS to "PrivacyAndGDPRScreenLayout"
                )
            )
        }

        // The 100dp spacer sets the gap between the top of the column and the title block.
        Spacer(Modifier.height(100.dp))
        Box(contentAlignment = Alignment.TopCenter) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 36sp line height gives the 26sp title even spacing if it wraps onto more
                // than one line.
                Text(
                    text = stringResource(R.string.privacy_gdrp),
                    style = TextStyle(
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        fontSize = 26.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center,
                        lineHeight = 36.sp
                    )
                )
                // The subtitle is lighter and smaller (weight 300, 18sp) than the title and has no
                // line height of its own.
                Text(
                    text = stringResource(R.string.auth_imap_ssl),
                    style = TextStyle(
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(300),
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center
                    )
                )
                // The fixed 328x400dp box holds the image's space even while Coil is still loading
                // it. Without the box, the layout would shift once the image arrives.
                Box(modifier = Modifier
                    .width(328.dp)
                    .height(400.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AsyncImage(
                        LocalAppCustomResources.current.onboardingPrivacyLogo,
                        contentDescription = "Onboarding privacy logo",
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PrivacyAndGDPRScreenLayoutPreview() {
    // The preview wraps the page in the light theme so that LocalAppCustomResources has values to
    // render.
    JetPackComposeTheme(
        "light", false
    ) {
        PrivacyAndGDPRScreenLayout()
    }
}
