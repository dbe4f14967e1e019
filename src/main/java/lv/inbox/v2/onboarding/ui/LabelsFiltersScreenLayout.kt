/*
 * Draws one onboarding page about labels and filters: a fixed-height column holding a title, a
 * subtitle and an image loaded by Coil from LocalAppCustomResources. When the page enters
 * composition it logs one Firebase screen_view event. The preview wraps the page in
 * JetPackComposeTheme with the light argument.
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

/**
 * The layout reads its text color and image from LocalAppCustomResources.current, so the preview
 * renders it inside JetPackComposeTheme.
 */
@Preview(showBackground = true)
@Composable
fun LabelsFiltersScreenLayoutPreview() {
    JetPackComposeTheme("light") {
        LabelsFiltersScreenLayout()
    }
}

@Composable
fun LabelsFiltersScreenLayout() {
    // Height is fixed at 570dp whatever the content needs: the 100dp spacer and the 400dp image
    // box take 500dp, leaving 70dp for the two text blocks. Padding comes after height, so it only
    // narrows the width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(570.dp)
            .padding(horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The Unit key never changes, so the event is sent once each time this layout enters
        // composition, not on every recomposition; leaving and re-entering logs it again.
        LaunchedEffect(Unit) {
            Firebase.analytics.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(
                    FirebaseAnalytics.Param.SCREEN_NAME to "LabelsFiltersScreenLayout",
                    FirebaseAnalytics.Param.SCREEN_CLASS to "LabelsFiltersScreenLayout",
                )
            )
        }
        // With Arrangement.Top, this spacer is the only thing that pushes the content down from
        // the top edge.
        Spacer(modifier = Modifier.height(100.dp))
        Box(contentAlignment = Alignment.TopCenter) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(R.string.labels_filters),
                    style = TextStyle(
                        fontSize = 26.sp,
                        lineHeight = 36.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight(600),
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        textAlign = TextAlign.Center,
                    )
                )

                Text(
                    text = stringResource(R.string.email_organization),
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight(300),
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                        textAlign = TextAlign.Center,
                    )
                )

                // The image sits centered inside a fixed 328 by 400dp area, so the page keeps its
                // layout while the image is still loading.
                Box(
                    modifier = Modifier
                        .width(328.dp)
                        .height(400.dp),
                    contentAlignment = Alignment.Center,
                ) {

                    AsyncImage(
                        model = LocalAppCustomResources.current.onboardingLabelsFiltersLogo,
                        contentDescription = "Onboarding labels filters logo",
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}
