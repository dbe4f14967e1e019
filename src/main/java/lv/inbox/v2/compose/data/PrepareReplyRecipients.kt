/*
 * Fills TO chips for a plain reply from replyTo, and uses froms only when replyTo is empty. It
 * then sets the reply header text from a string resource and the received date.
 */
package lv.inbox.v2.compose.data

import android.content.Context
import lv.inbox.mailapp.rest.model.Message

internal suspend fun ComposeViewModel.prepareReplyRecipients(message: Message, context: Context, receivedDate: String){
    if (message.replyTo.isNotEmpty()) {
        message.replyTo.forEach { email ->
            setChipsFromReply(address = email, emailType = EmailType.TO)
        }
    } else if (message.froms.isNotEmpty()) {
        message.froms.forEach { email ->
            setChipsFromReply(address = email, emailType = EmailType.TO)
        }
    }
    // resourceName is a string resource id, which the Context resolves to text.
    val startingReplyText = context.getString(ComposeAction.REPLY.resourceName)
    setReplyTextView(startingReplyText, receivedDate, true)
}
