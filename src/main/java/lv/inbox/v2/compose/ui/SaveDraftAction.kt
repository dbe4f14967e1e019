/*
 * Back-press save path that checks attachment size first. If isValidAttachmentSize is false, it
 * only raises exceedSizeShow and the screen stays open. Otherwise it saves the draft, returns
 * RESULT_OK and finishes the activity.
 */
package lv.inbox.v2.compose.ui

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import lv.inbox.v2.compose.data.ComposeViewModel

private class SaveDraftAction(
    private val model: ComposeViewModel,
    private val context: Context,
    private val activity: Activity,
    private val exceedSizeShow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!model.isValidAttachmentSize()) {
            exceedSizeShow.value = true
        } else {
            model.saveDraft(context)
            // The result is set before finish so the calling screen receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}

/**
 * Confirm button of the back-press dialog: saves the draft and closes the screen.
 */
fun confirmClick(
    model: ComposeViewModel,
    context: Context,
    activity: Activity,
    exceedSizeShow: MutableState<Boolean>,
) = SaveDraftAction(model, context, activity, exceedSizeShow)()
