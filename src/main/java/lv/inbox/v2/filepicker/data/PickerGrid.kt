/*
 * Draws one picker entry as a clickable column, with a fixed-size tinted icon centered above its
 * label. The icon and label come from the model's resolver extensions, and its style fields pick
 * the shape, background and tint colours. A tap passes the same model back through onItemClick, so
 * the caller decides which picker to open.
 */
package lv.inbox.v2.filepicker.data

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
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

@Composable
fun PickerGrid(
    item: ChooseListModel,
    onItemClick: (ChooseListModel) -> Unit
) {
    
    // remember keeps one interaction source across recompositions, so the ripple's pressed state
    // survives redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding follows clickable in the chain, so the half-margin border is part of the tap and
    // ripple area.
    Column(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true
                )
            ) {
                onItemClick.invoke(item)
            }
            .padding(Dimensions.HALF_MARGIN),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val painter = item.itemIcon()
        val label = item.itemLabel()
        // The shape only shows where itemBackgroundColor is not transparent, and transparent is
        // the model's default.
        val backgroundShape = when (item.backgroundType) {
            PickerShape.CIRCLE -> CircleShape
            PickerShape.SQUARE -> RectangleShape
            PickerShape.ROUNDED_SQUARE -> RoundedCornerShape(Dimensions.RADIUS_SIZE)
        }
        // ContentScale.Inside shrinks a larger icon to fit LIST_ICON_SIZE but never enlarges a
        // smaller one, and the tint repaints all of it in itemIconColor.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(Dimensions.LIST_ICON_SIZE)
                .background(
                    color = item.itemBackgroundColor,
                    shape = backgroundShape
                )
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(item.itemIconColor)
        )
        // Centered under the icon and drawn in itemTextColor, which defaults to gray.
        Text(
            text = label,
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = Dimensions.HALF_MARGIN)
                .wrapContentHeight(),
            color = item.itemTextColor
        )
    }
    
}
