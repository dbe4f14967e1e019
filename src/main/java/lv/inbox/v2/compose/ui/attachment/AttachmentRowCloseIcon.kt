/*
 * Draws the filled Material close glyph tinted white; it takes no parameters, so callers cannot
 * change its icon or tint.
 */
package lv.inbox.v2.compose.ui.attachment

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun AttachmentRowCloseIcon() {
    Icon(imageVector = Icons.Filled.Close, contentDescription = "", tint = Color.White)
}
