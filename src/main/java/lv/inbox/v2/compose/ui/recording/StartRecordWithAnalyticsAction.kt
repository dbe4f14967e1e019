/*
 * Follows the same steps as the plain start action, but logs an analytics screen-view event after
 * flipping the pressed flag and before calling onRecord.
 */
package lv.inbox.v2.compose.ui.recording

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import lv.inbox.v2.compose.data.vibrator

class StartRecordWithAnalyticsAction(
    private val context: Context,
    private val onRecord: () -> Unit,
    private val isPressedRecordButton: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        lv.inbox.v2.compose.ui.vibrate(vibrator(context))
        isPressedRecordButton.value = isPressedRecordButton.value.not()
        // Both the screen name and the screen class are VoiceRecorderStartRecord, so the start tap
        // is reported as if it were a screen view.
        Firebase.analytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to "VoiceRecorderStartRecord",
                FirebaseAnalytics.Param.SCREEN_CLASS to "VoiceRecorderStartRecord"
            )
        )
        // Runs last, after the vibration, the flag change and the logged event.
        onRecord()
    }
}
