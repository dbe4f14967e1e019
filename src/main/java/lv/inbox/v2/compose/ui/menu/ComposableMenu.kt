/*
 * Draws a compose screen's top bar, with a back arrow on the left and two action buttons on the
 * right. Each button forwards its tap to one of three callbacks that the caller supplies. The bar
 * keeps no state, so the caller decides what back, attachment and send do. The bar's own container
 * colour is fully transparent, so the theme background painted by the modifier shows through
 * instead.
 */
package lv.inbox.v2.compose.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The opt-in is required because Material 3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposableMenu(
    onBackClick: () -> Unit,
    onAttachmentClick: () -> Unit,
    onSendClick: () -> Unit,
) {
    // The bar is fixed at 50dp high, and its title slot is left empty, so only the icons take
    // space.
    TopAppBar(
        title = {
            //not used title
        },
        modifier =
        Modifier
            .height(50.dp)
            .background(MaterialTheme.colorScheme.background),
        navigationIcon = {
            IconButton(onClick = { onBackClick() }) {
                // The onBackground tint keeps the icon visible against the background colour that
                // the modifier paints behind the bar.
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    tint = MaterialTheme.colorScheme.onBackground,
                    contentDescription = "Back",
                )
            }
        },
        actions = {
            IconButton(
                modifier =
                Modifier
                    .size(60.dp),
                onClick = { onAttachmentClick() },
            ) {
                // This 60dp button calls onAttachmentClick on every tap and shows a down-arrow
                // icon.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    tint = MaterialTheme.colorScheme.onBackground,
                    contentDescription = "Attachment",
                )
            }
            IconButton(
                modifier =
                Modifier
                    .size(60.dp),
                onClick = { onSendClick() },
            ) {
                // The send button has the same 60dp size and tint as the attachment button, and
                // only calls onSendClick.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    tint = MaterialTheme.colorScheme.onBackground,
                    contentDescription = "Attachment",
                )
            }
        },
        colors =
        TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent.copy(alpha = 0f),
        ),
    )
}

/**
 * This is an IDE preview that renders the bar with no-op callbacks, so tapping does nothing.
 */
@Composable
@Preview
fun MenuPreview() {
    ComposableMenu({}, {}, {})
}
