/*
 * Two layout choices for the picker sheet; the enum carries no data of its own.
 */
package lv.inbox.v2.filepicker.ui

/**
 * Layout of the picker sheet: a single column of rows or a grid of tiles.
 */
enum class PickerListType {
    TYPE_LIST,
    TYPE_GRID
}
