/*
 * Activity extensions that switch to a theme and then color the status bar and window background
 * from that theme's attributes. applyTheme calls setTheme first so that both color lookups read
 * the new theme.
 */
package lv.inbox.v2

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.util.TypedValue

import androidx.annotation.ColorInt

import lv.inbox.mailapp.util.AndroidUtils

fun Activity.applyTheme(theme: Int) {
    setTheme(theme)
    // The status bar color is looked up only after setTheme, so it comes from the new theme, not
    // the old one.
    statusBarColor(themedPrimaryDark())
    window.decorView.setBackgroundColor(themedBackground())
}

/**
 * Sets the status bar color
 * only for api 21 and above
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun Activity.statusBarColor(color: Int) {

    // On older platforms the color is skipped and the status bar keeps its default.
    if (AndroidUtils.isPostLollipop()) {
        window.statusBarColor = color
    }
}

fun Activity.themedBackground(): Int {
    val typedValue = TypedValue()
    // With resolveRefs set to true, a reference is followed to its final value, and data holds the
    // packed color int when that value is a color.
    theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
    @ColorInt val color = typedValue.data
    return color
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun Activity.themedPrimaryDark(): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true)
    @ColorInt val color = typedValue.data
    return color
}
