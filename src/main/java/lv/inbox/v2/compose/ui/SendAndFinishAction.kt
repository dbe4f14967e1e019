package lv.inbox.v2.compose.ui

import android.app.Activity
import android.content.Context
import lv.inbox.v2.compose.data.ComposeViewModel

private class SendAndFinishAction(
    private val model: ComposeViewModel,
    private val context: Context,
    private val activity: Activity,
) : () -> Unit {
    /**
     * Finishes right after the send call and reports RESULT_OK. It does no attachment size check
     * here, unlike saving a draft.
     */
    override fun invoke() {
        model.createSend(context)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

/**
 * Send button of the empty-subject dialog: sends without a subject and closes the screen.
 */
fun sendClick(model: ComposeViewModel, context: Context, activity: Activity) =
    SendAndFinishAction(model, context, activity)()
