/*
 * Sets the compose action to plain reply and emits the subject prefixed with "RE: ".
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Message

internal suspend fun ComposeViewModel.prepareReplyState(message: Message){
    _composeAction.value = ComposeAction.REPLY.action
    _subjectText.emit("RE: ${message.subject}")
}
