/*
 * Pushes a message's subject into the compose subject-text flow.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Message

suspend fun ComposeViewModel.emitSubjectText(message: Message) {
    _subjectText.emit(message.subject)
}
