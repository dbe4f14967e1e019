/*
 * Renders one clickable picker row: an icon drawn on a background of the shape named by the item,
 * followed by its label. A click anywhere on the row passes the same item back to the caller.
 */
package lv.inbox.v2.filepicker.data

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import lv.inbox.v2.filepicker.ui.Dimensions
import lv.inbox.v2.filepicker.ui.PickerShape

/**
 * Creates list picker item - circle, square or rounded square shape icon, aligned left, followed by text.
 * @param item model for item with icon and text
 * @param onItemClick click action
 */
@Composable
internal fun PickerList(
    item: ChooseListModel,
    onItemClick: (ChooseListModel) -> Unit,
) {

    // Remembering the interaction source keeps it the same across recompositions, so a press and
    // its ripple are not lost when the row redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // A bounded ripple stays inside the row's bounds.
    val indication = ripple(true)

    // The clickable comes before the padding, so the padding is part of the touch and ripple area;
    // the height fixes the content height to the icon size.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(interactionSource, indication) { onItemClick(item) }
            .padding(Dimensions.HALF_MARGIN)
            .height(Dimensions.LIST_ICON_SIZE),
        Arrangement.Start,
        Alignment.Top
    ) {
        // As an expression this when must cover every PickerShape value, so a new value needs its
        // own branch here.
        val shape = when (item.backgroundType) {
            PickerShape.CIRCLE -> CircleShape
            PickerShape.SQUARE -> RectangleShape
            PickerShape.ROUNDED_SQUARE -> RoundedCornerShape(Dimensions.RADIUS_SIZE)
        }
        // Inside only scales the icon down when it is larger than the box, never up, and the tint
        // recolours it to itemIconColor.
        Image(
            item.itemIcon(), null,
            Modifier
                .size(Dimensions.LIST_ICON_SIZE)
                .background(item.itemBackgroundColor, shape),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(item.itemIconColor)
        )

        // The label fills the remaining width and is centred vertically, overriding the row's Top
        // alignment.
        Text(
            item.itemLabel(),
            Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.HALF_MARGIN)
                .wrapContentHeight()
                .align(Alignment.CenterVertically),
            color = item.itemTextColor
        )
    }
}
