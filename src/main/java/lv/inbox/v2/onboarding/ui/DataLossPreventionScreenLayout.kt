/*
 * Shows a fixed-height onboarding page with a headline, a subtitle and a centred image, and logs a
 * screen_view event to Firebase Analytics when the page first appears. All text colours and the
 * image come from LocalAppCustomResources, so both the screen and its preview run inside
 * JetPackComposeTheme.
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
import androidx.core.os.bundleOf

import coil.compose.AsyncImage

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources

@Preview(showBackground = true)
@Composable
fun DataLossPreventionScreenLayoutPreview() {
  // Whatever theme string is passed, both texts use the lightModeLabelPrimary colour.
  val theme = "light"
  JetPackComposeTheme(theme = theme) {
    DataLossPreventionScreenLayout()
  }
}

@Composable
fun DataLossPreventionScreenLayout() {
  // The height is fixed at 570 dp. The 100 dp spacer and the 400 dp image box leave about 70 dp
  // for the headline and subtitle together.
  Column(
    modifier =
      Modifier
        .fillMaxWidth()
        .height(570.dp)
        .padding(
          horizontal = 8.dp,
          vertical = 0.dp
        ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // Report the screen view once when the screen enters composition
    LaunchedEffect(Unit) {
      // The effect is keyed on Unit, so recompositions do not log again. Leaving and re-entering
      // composition starts the effect anew and logs a second event. The screen name and the screen
      // class use the same literal.
      Firebase.analytics.logEvent(
        "screen_view",
        bundleOf(
          "screen_name" to "DataLossPreventionScreenLayout",
          "screen_class" to "DataLossPreventionScreenLayout"
        )
      )
    }
    Spacer(modifier = Modifier.height(100.dp))
    Box(
      modifier = Modifier
        .wrapContentHeight(),
      contentAlignment = Alignment.TopCenter
    ) {
      Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
      // The headline is semi-bold at 26 sp with a 36 sp line height, so a wrapped title gets extra
      // spacing between its lines.
      Text(
        text = stringResource(id = R.string.data_loss_prevention),
        style = TextStyle(
          color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
          fontSize = 26.sp,
          fontWeight = FontWeight(600),
          fontFamily = FontFamily.Default,
          textAlign = TextAlign.Center,
          lineHeight = 36.sp
        )
      )
        // The subtitle shares the headline colour but uses a light weight and the default line
        // height.
        Text(
          text = stringResource(R.string.contacts_calendar_across),
          style = TextStyle(
            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
            fontSize = 18.sp,
            fontWeight = FontWeight(300),
            fontFamily = FontFamily.Default,
            textAlign = TextAlign.Center
          )
        )
        // The box is a fixed 328 by 400 dp area, so the image's own size does not shift the layout
        // above it.
        Box(
          modifier = Modifier.width(328.dp).height(400.dp),
          contentAlignment = Alignment.Center
        ) {
          // Coil loads whatever model the custom resources supply. The align modifier keeps a
          // smaller image centred in the box.
          AsyncImage(
            model = LocalAppCustomResources.current.onboardingDataLossLogo,
            contentDescription = "Onboarding data loss logo",
            modifier = Modifier.align(Alignment.Center)
          )
        }
      }
    }
  }
}
