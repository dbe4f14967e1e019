/*
 * Keeps two composable lambdas as fields of one object, so each is created once, when the object
 * initializes.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import lv.inbox.mailapp.R

internal object NotificationsScreenSingletons {
    /**
     * Gives NotificationsScreenContent a navigation controller remembered within this composition.
     */
    val lambda1: @Composable () -> Unit = {
        NotificationsScreenContent(
            rememberNavController()
        )
    }

    /**
     * Callable only where a RowScope receiver exists; draws opaque white sign-in text.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.sign_in),
            color = Color(0xFFFFFFFF),
        )

    }
}
