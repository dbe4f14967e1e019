/*
 * Holds composable lambdas for the notifications screen. The first renders
 * NotificationsScreenLayout with a freshly remembered navigation controller, fixed sample folders
 * and callbacks that do nothing. The second is the text label for the done button. The sample data
 * passes nine folders as the list and three as the set, spread over two account names, with
 * several entries whose fields are identical.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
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
import lv.inbox.v2.folders.data.Folder

/**
 * Each lambda is built once with the object and shared by all callers. In the first lambda, the
 * controller comes from rememberNavController here rather than from the app, so navigation inside
 * the layout acts only on that local controller. Both callbacks, one taking a Folder and one
 * taking nothing, have empty bodies, so selecting a folder or triggering the second action changes
 * no state.
 */
internal object `ComposableSingletons$NotificationsScreen` {

    // Sample folder data for rendering the notifications layout
    val lambda_1: @Composable () -> Unit = {
        NotificationsScreenLayout(
            rememberNavController(),
            listOf(
                Folder(null, "testAccount", "test", "name", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount", "test", "name", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount2", "test2", "name2", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount", "test", "name", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount2", "test2", "name2", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount", "test", "name", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount2", "test2", "name2", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount", "test", "name", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount2", "test2", "name2", 0L, 0L, 0L, 0L, true)
            ),
            setOf(
                Folder(null, "testAccount", "test", "name", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount", "test", "name", 0L, 0L, 0L, 0L, true),
                Folder(null, "testAccount2", "test2", "name2", 0L, 0L, 0L, 0L, true)
            ),
            { _: Folder -> },
            {}
        )
    }

    /**
     * Done button label, in RowScope so it fits inside a button's row. It uses the same 14 sp,
     * weight 500, centered style as the allow label on the contact sync screen.
     */
    val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.done),
            modifier = Modifier.wrapContentSize(),
            style = TextStyle(
                color = Color(4294967295L),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }
}
