/*
 * Holds the spacing, icon and corner sizes shared by the picker items, so grid rows, list rows and
 * the attachment sheet match.
 */
package lv.inbox.v2.filepicker.ui

import androidx.compose.ui.unit.dp

/**
 * Sizes shared by the picker items (grid, list and the compose attachment sheet).
 */
object Dimensions {
    val HALF_MARGIN = 8.dp
    val LIST_ICON_SIZE = 56.dp
    val RADIUS_SIZE = 12.dp
}
