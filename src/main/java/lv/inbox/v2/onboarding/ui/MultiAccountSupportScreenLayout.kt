/*
 * Shows one onboarding page that introduces multi-account support: a title, a subtitle and an
 * illustration, stacked and centered inside a column of fixed height. The composable logs a
 * screen-view analytics event when it enters composition. Text color and image come from
 * LocalAppCustomResources.current, so callers and the preview must run it inside the app theme.
 */
package lv.inbox.v2.onboarding.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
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

/**
 * IDE-only preview. It goes through JetPackComposeTheme with the "light" theme because the layout
 * reads its values from LocalAppCustomResources.
 */
@Preview(showBackground = true)
@Composable
fun MultiAccountSupportScreenLayoutPreview() {
    JetPackComposeTheme(theme = "light") {
        MultiAccountSupportScreenLayout()
    }
}

@Composable
fun MultiAccountSupportScreenLayout() {
    // The height is fixed at 570dp. The 100dp spacer and the 400dp image box use 500dp of it,
    // which leaves about 70dp for the two text lines.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(570.dp)
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Unit key never changes, so recomposition does not log the event again. It is logged
        // once each time the screen enters composition, and again if it leaves and comes back.
        LaunchedEffect(Unit) {
            Firebase.analytics.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                bundleOf(
                    FirebaseAnalytics.Param.SCREEN_NAME to "MultiAccountSupportScreenLayout",
                    FirebaseAnalytics.Param.SCREEN_CLASS to "MultiAccountSupportScreenLayout"
                )
            )
        }
        // Pushes the title 100dp below the top of the column.
        Spacer(modifier = Modifier.height(100.dp))
        Box(
            contentAlignment = Alignment.TopCenter
        ) {
            Column(verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // The title and subtitle both use the light-mode primary label color from the
                // custom resources, whatever theme is active.
                Text(
                    text = stringResource(R.string.multi_account_support),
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
                    text = stringResource(R.string.in_one_app),
                    style = TextStyle(
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(300),
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center,
                    )
                )
                // The 328x400dp box reserves the image's space before AsyncImage finishes loading,
                // so the text above does not move when the picture appears.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .width(328.dp)
                        .height(400.dp),
                ) {
                    // Coil loads the model asynchronously. The content description is a fixed
                    // English string rather than a string resource.
                    AsyncImage(
                        model = LocalAppCustomResources.current.onboardingLogoMultiAccountSupportLogo,
                        contentDescription = "Onboarding multi account support logo",
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}
