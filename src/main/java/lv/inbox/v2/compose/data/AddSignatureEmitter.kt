/*
 * Pushes a signature's text into both the displayed and the editable signature flows.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Signature

suspend fun ComposeViewModel.emitAddSignature(signature: Signature) {
    _signature.emit(signature.signature)
    _signatureEditable.emit(signature.signature)
}
