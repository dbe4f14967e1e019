/*
 * Holds composable lambdas as single shared values, grouped into nested objects by screen: a
 * contact provider chooser, a privacy-policy bottom sheet and a contact-sync screen. Some lambdas
 * render a whole layout with a fresh navigation controller and no-op callbacks. Others render
 * styled text as content for a Row or a lazy list item, as their receiver types show. Because each
 * lambda is a val on an object, one instance is reused rather than rebuilt on every call.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.rememberNavController
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.localAppCustomResources

internal object ComposableSingletonsUi {
  object ContactPrviderChooserKt {
    /**
     * The body is empty, so this content draws nothing.
     */
    internal val lambda_1: @Composable() () -> Unit =
        @Composable() {
        }
  }
  object ContactSyncPrivacyPolicyBottomSheetKt {
    internal val lambda_1: @Composable() () -> Unit =
        @Composable() {
          // The navigation controller is remembered in the calling composition, and both callbacks
          // do nothing, so taps in this layout have no effect.
          ContactSyncPrivacyPolicyBottomSheetLayout(rememberNavController(), {}, {})
        }

    /**
     * The RowScope receiver lets this run as Row-based slot content, such as a button label. The
     * text is white, centered, 14sp and weight 500.
     */
    internal val lambda_2: @Composable() RowScope.() -> Unit =
        @Composable() {
          Text(
              text = stringResource(R.string.allow),
              modifier = Modifier.wrapContentSize(),
              style = TextStyle(
                  color = Color(0xFFFFFFFF),
                  fontSize = 14.sp,
                  fontWeight = FontWeight(500),
                  fontFamily = FontFamily.Default,
                  letterSpacing = 0.1.sp,
                  textAlign = TextAlign.Center,
                  lineHeight = 20.sp
              )
          )
        }

    /**
     * This uses the same style as lambda_2 except for the red color, so the two labels differ only
     * in text and tint.
     */
    internal val lambda_3: @Composable() RowScope.() -> Unit =
        @Composable() {
          Text(
              text = stringResource(R.string.not_now),
              modifier = Modifier.wrapContentSize(),
              style = TextStyle(
                  color = Color(0xFFCC0717),
                  fontSize = 14.sp,
                  fontWeight = FontWeight(500),
                  fontFamily = FontFamily.Default,
                  letterSpacing = 0.1.sp,
                  textAlign = TextAlign.Center,
                  lineHeight = 20.sp
              )
          )
        }

    internal val lambda_4: @Composable() () -> Unit =
        @Composable() {
          // This passes one fixed text to the address menu.
          CreateCanvasAddressMenu("teterterterter etretr ert sdfsdfsdfsdfsdfsdfs sdfsdfsfddfsdfsdfsdf")
        }
  }
  object ContactSyncScreenKt {
    internal val lambda_1: @Composable() () -> Unit =
        @Composable() {
          // The SnackbarHostState is created without remember, so each recomposition passes a new
          // instance.
          ContactSyncScreenLayout(rememberNavController(), SnackbarHostState(), {})
        }

    internal val lambda_2: @Composable() LazyItemScope.() -> Unit =
        @Composable() {
          // The color comes from localAppCustomResources.current and is wrapped in Color(), so it
          // follows whatever value that composition local provides at this point in the tree.
          Text(
              text = stringResource(R.string.sync_contact_with_private_policy),
              style = TextStyle(
                  color = Color(localAppCustomResources.current.lightModeLabelSecondary),
                  fontSize = 18.sp,
                  fontWeight = FontWeight(400),
                  fontFamily = FontFamily.Default,
                  letterSpacing = 0.02.sp,
                  textAlign = TextAlign.Center,
                  lineHeight = 26.sp
              )
          )
        }
  }
}
