package lv.inbox.v2.compose.ui

import android.app.Activity

/**
 * Closes without saving or sending, yet still reports RESULT_OK to the caller.
 */
private class FinishActivityAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

/**
 * Cancel button of the back-press dialog: leaves without saving.
 */
fun cancelClick(activity: Activity) = FinishActivityAction(activity)()
