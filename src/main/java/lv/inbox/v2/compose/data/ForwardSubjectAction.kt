/*
 * Marks compose as a forward and prefixes the original subject with "FWD: ".
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Message

suspend fun ComposeViewModel.forwardSubjectAction(message: Message) {
    _composeAction.value = ComposeAction.FORWARD.action
    _subjectText.emit("FWD: ${message.subject}")
}
