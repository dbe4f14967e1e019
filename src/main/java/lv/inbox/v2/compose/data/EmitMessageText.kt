/*
 * Pushes a message's body text into the compose message-text flow.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Message

suspend fun ComposeViewModel.emitMessageText(message: Message) {
    _messageText.emit(message.messageText)
}
