/*
 * Marks the voice recorder screen as opened, first by logging a Firebase Analytics screen_view
 * event and then by passing the context's vibrator to vibrate.
 */
package lv.inbox.v2.compose.ui

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import lv.inbox.v2.compose.data.vibrator

class VoiceRecorderScreenOpened(
    private val context: Context,
) {

    operator fun invoke() {
        // Screen name and screen class are given the same literal, so both fields report this
        // screen under one value.
        Firebase.analytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to "VoiceRecorderOpenScreen",
                FirebaseAnalytics.Param.SCREEN_CLASS to "VoiceRecorderOpenScreen",
            )
        )
        vibrate(vibrator(context))
    }
}
