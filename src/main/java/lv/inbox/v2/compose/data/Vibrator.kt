/*
 * Returns the default vibrator, using whichever system service exists at the device's API level.
 */
package lv.inbox.v2.compose.data

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager

/**
 * The device's default vibrator: through VibratorManager from API 31 (S), the deprecated
 * VIBRATOR_SERVICE before that.
 */
fun vibrator(context: Context): Vibrator =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        // VibratorManager exists only from API 31, so older devices cast the legacy service
        // directly.
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
