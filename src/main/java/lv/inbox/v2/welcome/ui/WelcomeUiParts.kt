/*
 * Shared pieces of the welcome screens: a centred header that stacks a tinted round person icon, a
 * title and a subtitle, a helper returning a string resource id, and preview helpers that need no
 * real navigation or data. The header's text colours are read from the LocalAppCustomResources
 * composition local on each composition, so they follow whatever that local holds where the header
 * is placed. The preview notifications screen feeds NotificationsScreenLayout empty folder lists
 * and callbacks that do nothing, so nothing can be selected or changed in it.
 */
package lv.inbox.v2.welcome.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources

// Explanation row of the calendar sync screen
@Composable
fun LazyItemScope.CalendarSyncSection() = `ComposableSingletons$CalendarSyncScreen`.lambda_2(this)

/**
 * Round illustration (a person in [foregroundTint] on a [backgroundTint] disc) above a title and a
 * subtitle, all centred.
 */
@Composable
fun IllustrationsScreenHeader(
    modifier: Modifier,
    foregroundTint: Color,
    backgroundTint: Color,
    title: String,
    subtitle: String
) {
    // The caller's modifier comes first and the 16dp horizontal padding is chained after it, so
    // the caller's size and placement apply outside the padding.
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 120dp box whose background is drawn in the circle shape, which is what makes the
        // illustration a disc; the icon is centred in it.
        Box(
            modifier = Modifier.size(120.dp).background(backgroundTint, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription marks the icon as decorative for accessibility; at 72dp
            // inside the 120dp disc it leaves a 24dp ring of backgroundTint on every side.
            Icon(Icons.Filled.Person, contentDescription = null, tint = foregroundTint, modifier = Modifier.size(72.dp))
        }
        // 24dp separates the illustration from the title, while title and subtitle sit only 8dp
        // apart below.
        Spacer(modifier = Modifier.height(24.dp))
        // Title: 30sp text on 36sp lines at weight 600, coloured from the Int
        // lightModeLabelPrimary value wrapped in Color.
        Text(
            text = title,
            style = TextStyle(
                fontSize = 30.sp,
                lineHeight = 36.sp,
                fontFamily = FontFamily.Default,
                fontWeight = FontWeight(600),
                color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                textAlign = TextAlign.Center
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Subtitle: smaller 18sp text on 26sp lines at normal weight 400, with 0.02sp letter
        // spacing and the secondary label colour.
        Text(
            text = subtitle,
            style = TextStyle(
                fontSize = 18.sp,
                lineHeight = 26.sp,
                fontFamily = FontFamily.Default,
                fontWeight = FontWeight(400),
                color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
                textAlign = TextAlign.Center,
                letterSpacing = 0.02.sp
            )
        )
    }
}

// String ids of the welcome headers
object I18nHelper {
    @StringRes
    fun getTitleSubtitleStringId(): Int = R.string.contact_sync_description
}

// Nav controller for previews, where nothing navigates
@Composable
fun DummyNavHostController(): NavHostController = rememberNavController()

// Notifications screen with no folders, for previews
@Composable
fun NotificationsScreenContent(navController: NavHostController) =
    NotificationsScreenLayout(navController, emptyList(), emptySet(), {}, {})
