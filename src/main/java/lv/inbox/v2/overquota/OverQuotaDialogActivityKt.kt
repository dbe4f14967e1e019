/*
 * Reads typed extras from an Intent. From API 33 it uses the class-checked getter, and below that
 * the deprecated untyped getter with a safe cast.
 */
@file:JvmName("OverQuotaDialogActivityKt")

package lv.inbox.v2.overquota

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
}

/**
 * Helper function for getting Serializable extra from the Intent
 */
inline fun <reified T : Serializable> Intent.serializable(key: String): T? = when {
    // Below API 33 an extra of the wrong type yields null instead of an exception.
    Build.VERSION.SDK_INT >= 33 -> getSerializableExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getSerializableExtra(key) as? T
}
