package lv.inbox.mailapp.theme

import androidx.compose.ui.unit.Dp

/**
 * Built only through its private constructor, so instances come from code inside this class.
 */
data class WindowSizeInfo private constructor(
    val widthSize: Dp,
    val heightSize: Dp,
    val widthInfo: WindowType,
    val heightInfo: WindowType
)
