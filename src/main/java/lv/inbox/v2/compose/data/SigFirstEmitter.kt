/*
 * Forwards the identity's isSigFirst flag to the view model's matching flow.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Identity

suspend fun ComposeViewModel.emitSigFirst(identity: Identity) {
    _isSigFirst.emit(identity.isSigFirst)
}
