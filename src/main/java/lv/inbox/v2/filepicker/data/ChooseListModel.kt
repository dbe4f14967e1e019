package lv.inbox.v2.filepicker.data

import android.annotation.SuppressLint

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

import lv.inbox.v2.filepicker.ui.PickerShape

/**
 * One picker option; every field but pickerType has a default, so a bare ChooseListModel(type)
 * shows the type's own icon, label and colors.
 */
@SuppressLint("ParcelCreator")
data class ChooseListModel constructor(
    val pickerType: PickerType,
    val itemLabel: String = "",
    // 0 means no custom icon; the picker type's default icon is used instead
    @DrawableRes val itemIcon: Int = 0,
    val backgroundType: PickerShape = PickerShape.SQUARE,
    val itemTextColor: Color = Color.Gray,
    val itemIconColor: Color = Color.White,
    val itemBackgroundColor: Color = Color.Transparent
)
