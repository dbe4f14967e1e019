/*
 * Window size class for one dimension: compact, medium or expanded.
 */
package lv.inbox.mailapp.theme

sealed class WindowType {
    object Compact : WindowType()

    object Medium : WindowType()

    object Expanded : WindowType()
}
