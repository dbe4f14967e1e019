package lv.inbox.v2.compose.data

import android.accounts.Account

import lv.inbox.mailapp.rest.model.Alias

suspend fun ComposeViewModel.emitInitAlias(alias: Alias, account: Account) {
    // Tests the default_identity that is read below; an empty identities list throws here.
    if (alias.identities[alias.default_identity]?.signature_id.isNullOrEmpty()) {
        // No signature on the default identity: fall back to the account name
        _personalFrom.emit(account.name)
        _fromMail.emit(account.name)
    } else {
        _alias.emit(alias)
        // The !! throws when default_identity has no entry in identities.
        _signatureId.emit(alias.identities[alias.default_identity]!!.signature_id)
        _personalFrom.emit(alias.identities[alias.default_identity]!!.fullname)
        _fromMail.emit(alias.identities[alias.default_identity]!!.fromemail)
    }
}
