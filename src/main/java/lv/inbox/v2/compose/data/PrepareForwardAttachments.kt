/*
 * Appends a reference for each attachment of the forwarded message to the compose attachment list,
 * and tags each reference with the message's folder and msguid.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.AttachmentRefAdapter
import lv.inbox.mailapp.rest.model.Message

internal suspend fun ComposeViewModel.prepareForwardAttachments(message: Message){
    message.attachments.forEach { attachment ->
        val existingAttachments = attachmentState.composeAttachment.toMutableList()
        existingAttachments.add(
            AttachmentRefAdapter(
                attachment,
                message.folder,
                message.msguid
            )
        )
        attachmentState = attachmentState.copy(
            composeAttachment = existingAttachments
        )
    }
}
