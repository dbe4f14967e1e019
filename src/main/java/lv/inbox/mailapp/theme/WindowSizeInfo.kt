package lv.inbox.mailapp.theme

import androidx.compose.ui.unit.Dp

/**
 * Built by rememberWindowSize (Theme.kt) from the current configuration.
 */
data class WindowSizeInfo(
    val widthSize: Dp,
    val heightSize: Dp,
    val widthInfo: WindowType,
    val heightInfo: WindowType
)
