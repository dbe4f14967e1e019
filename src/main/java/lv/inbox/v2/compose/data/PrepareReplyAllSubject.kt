/*
 * Sets the compose action to reply-all and emits the original subject prefixed with "RE: ".
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Message

internal suspend fun ComposeViewModel.prepareReplyAllSubject(message: Message){
    _composeAction.value = ComposeAction.REPLY_ALL.action
    _subjectText.emit("RE: ${message.subject}")
}
