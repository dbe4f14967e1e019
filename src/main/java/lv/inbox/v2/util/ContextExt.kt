/*
 * Reads colour values from the context's current theme.
 */
package lv.inbox.v2.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

object ContextExt {
    /**
     * The colour a theme attribute resolves to in this context's theme, e.g. the drawer's counter
     * bubble colours.
     */
    @ColorInt
    fun Context.getColorFromAttr(@AttrRes attrColor: Int): Int {
        val typedValue = TypedValue()
        // Passing true follows references to their final value before data is read.
        theme.resolveAttribute(attrColor, typedValue, true)
        return typedValue.data
    }
}
