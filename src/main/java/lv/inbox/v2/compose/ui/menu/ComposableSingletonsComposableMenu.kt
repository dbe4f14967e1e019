/*
 * Holds four composable content blocks as single shared values: an empty block, a back arrow icon,
 * and attachment and send icons sized at 30 dp, each icon with a content description for screen
 * readers.
 */
package lv.inbox.v2.compose.ui.menu

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.outlined.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsComposableMenu {
    /**
     * Draws nothing, so it can fill a composable slot that needs no content.
     */
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }
    /**
     * Uses the same 30 dp size as the send icon below.
     */
    val lambda3: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.AttachFile,
            contentDescription = "Attachment",
            modifier = Modifier.size(30.dp)
        )
    }
    val lambda4: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Send,
            contentDescription = "Send",
            modifier = Modifier.size(30.dp)
        )
    }
}
