/*
 * Three fixed options, read where a picker item draws its icon background.
 */
package lv.inbox.v2.filepicker.ui

/**
 * Background shape drawn behind a picker item's icon.
 */
enum class PickerShape {
    CIRCLE,
    SQUARE,
    ROUNDED_SQUARE
}
