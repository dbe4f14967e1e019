/*
 * Draws a static onboarding screen and logs an analytics event when the screen first appears. From
 * top to bottom it shows a centred logo strip, then a 241dp title row split into two equal halves:
 * three bold lines of text on the left and an envelope image on the right. The text colour and the
 * envelope drawable both come from LocalAppCustomResources. Because of that, the preview wraps the
 * layout in JetPackComposeTheme with "light" to supply them.
 */
package lv.inbox.v2.onboarding.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources

@Composable
fun SecurePowerFullStableScreenLayout() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keying the effect on Unit runs it once each time this composable enters composition, not
        // on every recomposition. If the screen leaves composition and comes back, the event is
        // logged again. It draws nothing, so its place inside the Column does not affect layout.
        LaunchedEffect(Unit) {
            // The standard screen_view event is used, with both screen_name and screen_class set
            // to the composable's name.
            Firebase.analytics.logEvent(
                "screen_view",
                bundleOf(
                    "screen_name" to "SecurePowerFullStableScreenLayout",
                    "screen_class" to "SecurePowerFullStableScreenLayout"
                )
            )
        }
        Spacer(Modifier.height(10.dp))
        // The row has a fixed height of 36dp, and the logo fills that height. ContentScale.Crop
        // scales the drawable to cover its bounds and clips any overflow instead of letting it
        // shrink.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 36.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.inbox_color_logo),
                contentDescription = "Inbox logo name",
                modifier = Modifier.fillMaxHeight(),
                contentScale = ContentScale.Crop
            )
        }
        // Title part
        Spacer(Modifier.height(40.dp))
        // The 17dp padding is applied only at the start edge. The two weight(1f) boxes then split
        // the remaining width equally. For example, on a 360dp-wide screen, each half gets (360 −
        // 17) / 2 = 171.5dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 241.dp)
                .padding(
                    start = 17.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .height(height = 241.dp)
                    .weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                // This Column has no height constraint, so it wraps its text. The Box's
                // CenterStart alignment then centres the block vertically within the 241dp height.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // All three lines use the same style. Three lines with a 28sp line height make
                    // a block about 84sp tall, well inside the 241dp row at default font scale.
                    // lightModeLabelPrimary is passed to Color(), so it is stored as a packed ARGB
                    // number rather than as a Color.
                    Text(
                        text = stringResource(R.string.secure),
                        style = TextStyle(
                            fontSize = 24.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(700),
                            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                            letterSpacing = 0.02.sp,
                            lineHeight = 28.sp
                        )
                    )
                    Text(
                        text = stringResource(R.string.powerful),
                        style = TextStyle(
                            fontSize = 24.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(700),
                            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                            letterSpacing = 0.02.sp,
                            lineHeight = 28.sp
                        )
                    )
                    Text(
                        text = stringResource(R.string.stable),
                        style = TextStyle(
                            fontSize = 24.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(700),
                            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                            letterSpacing = 0.02.sp,
                            lineHeight = 28.sp
                        )
                    )
                }
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(height = 241.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // No contentScale is given, so the default Fit scales the envelope to fit within
                // the box while keeping its aspect ratio. CenterEnd pushes it to the right edge
                // whenever it ends up narrower than its half of the row.
                Image(
                    painter = painterResource(id = LocalAppCustomResources.current.envelopeLogo),
                    contentDescription = "Inbox envelope logo",
                    modifier = Modifier.fillMaxHeight(),
                    alignment = Alignment.CenterEnd
                )
            }
        }
    }

}

@Preview(showBackground = true)
@Composable
fun SecurePowerFullStableScreenLayoutPreview() {
    // The preview only shows the light theme; other theme arguments have to be checked on a device
    // or in a separate preview.
    JetPackComposeTheme("light") {
        SecurePowerFullStableScreenLayout()
    }
}
