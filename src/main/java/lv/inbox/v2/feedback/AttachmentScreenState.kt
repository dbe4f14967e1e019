/*
 * Holds the attachments chosen for a feedback message as screen state.
 */
package lv.inbox.v2.feedback

import lv.inbox.mailapp.rest.model.ComposeAttachment

data class AttachmentScreenState(
    val composeAttachment: MutableList<ComposeAttachment> = mutableListOf()
)
