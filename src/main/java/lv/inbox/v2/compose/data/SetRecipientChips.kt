/*
 * Fills recipient chips from a message's address lists, then copies its attachments into compose
 * state.
 */
package lv.inbox.v2.compose.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.inbox.mailapp.rest.model.Message

suspend fun ComposeViewModel.setRecipientChips(message: Message) {

    if (message.to.isNotEmpty()) {
        message.to.forEach { address ->
            setChipsFromReply(address, EmailType.TO)
        }
    }
    // Reply-to addresses also become TO chips, added after the to list.
    if (message.replyTo.isNotEmpty()) {
        message.replyTo.forEach { address ->
            setChipsFromReply(address, EmailType.TO)
        }
    }
    if (message.cCs.isNotEmpty()) {
        message.cCs.forEach { address ->
            setChipsFromReply(address, EmailType.CC)
        }
    }
    if (message.bcCs.isNotEmpty()) {
        message.bcCs.forEach { address ->
            setChipsFromReply(address, EmailType.BCC)
        }
    }
    // Attachments are added only after all chips are set, on the IO dispatcher.
    withContext(Dispatchers.IO) {
        addMessageAttachments(message)
    }
}
