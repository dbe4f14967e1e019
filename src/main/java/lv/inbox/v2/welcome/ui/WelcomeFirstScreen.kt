/*
 * Lays out a Compose welcome screen as one centered vertical column: an envelope logo, a name
 * logo, a tagline, then a full-width red button pinned to the bottom. The weighted spacer between
 * the tagline and the button block pushes the button down. Tapping the button sends the passed
 * NavHostController to the "CalendarSyncScreen" route. The envelope image and the tagline color
 * come from the theme's LocalAppCustomResources composition local, so these composables must run
 * inside JetPackComposeTheme. The preview wraps its content in that theme with the "light"
 * argument.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.theme.LocalAppCustomResources

@Preview(showBackground = true)
@Composable
fun WelcomeFirstScreenLayoutPreview() {
    JetPackComposeTheme("light") {
    }
}

@Composable
fun WelcomeFirstScreenLayout(navController: NavHostController) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fixed top gap. Every element above the weighted spacer keeps a fixed height, so only the
        // gap above the button changes with screen size.
        Spacer(modifier = Modifier.height(100.dp))
        Row(
            modifier = Modifier
                .width(360.dp)
                .height(300.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // FillHeight scales the logo to the row's 300dp height. The 90dp offset moves only
            // where the logo is drawn, not its measured slot, so with Arrangement.End part of the
            // logo can be drawn past the 360dp row's right edge.
            Image(
                painter = painterResource(LocalAppCustomResources.current.logoEnvelope),
                contentDescription = "Welcome logo",
                modifier = Modifier
                    .fillMaxHeight()
                    .offset(90.dp, 0.dp),
                contentScale = ContentScale.FillHeight,
            )
        }
        Spacer(modifier = Modifier.height(46.dp))
        Row(
            modifier = Modifier
                .width(213.dp)
                .height(35.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // ContentScale.Inside shrinks the logo to fit the 213dp by 35dp row but never enlarges
            // it beyond its own size.
            Image(
                painter = painterResource(id = R.drawable.inbox_color_logo),
                contentDescription = "Welcome logo name",
                contentScale = ContentScale.Inside
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The theme's lightModeLabelPrimary value is wrapped in Color(...), so it is a raw
            // color value rather than a Color. FontWeight(400) is the normal text weight.
            Text(
                text = stringResource(id = R.string.enjoy_app),
                style = TextStyle(
                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                    fontSize = 18.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily.Default,
                    letterSpacing = 0.02.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            )
        }
        // Inside a Column, weight(1f) gives this spacer all height left after the other children
        // are measured, as long as the parent passes a bounded maximum height. The outer Column
        // sets no size modifier, so how far the button drops depends on those constraints.
        Spacer(modifier = Modifier.weight(1f))
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The route string must match a destination registered in the NavHost graph, or
                // navigate throws at runtime. The zero-width border and the matching container
                // color make the button look filled rather than outlined.
                OutlinedButton(
                    onClick = { navController.navigate("CalendarSyncScreen")
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(0.dp, Color(0xFFCC0717)),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = Color(0xFFCC0717)),

                    ) {
                }
            }
            // Keeps a 64dp margin between the button row and the bottom of the column.
            Spacer(Modifier.height(64.dp))
        }
    }
}
