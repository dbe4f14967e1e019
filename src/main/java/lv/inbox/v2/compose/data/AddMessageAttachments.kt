/*
 * Appends every attachment of the given message to the compose attachment state, each wrapped with
 * the message's folder and msguid.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.AttachmentRefAdapter
import lv.inbox.mailapp.rest.model.Message

fun ComposeViewModel.addMessageAttachments(message: Message) {
    message.attachments.forEach { attachment ->
        val updatedList = attachmentState.composeAttachment.toMutableList()
        updatedList.add(
            AttachmentRefAdapter(attachment, message.folder, message.msguid)
        )
        attachmentState = attachmentState.copy(
            composeAttachment = updatedList
        )
    }
}
