/*
 * Fills the recipient chips for reply-all. Addresses in to, replyTo and froms become TO chips, cCs
 * become CC chips and bcCs become BCC chips. The account's own address is skipped in to, cCs and
 * bcCs.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Message

internal suspend fun ComposeViewModel.prepareReplyAllRecipients(message: Message){
    // Process 'to' recipients, excluding the current user
    message.to.forEach { email ->
        if (email.address != injectedAccount?.name) {
            // When injectedAccount is null, the safe call yields null, so every non-null address
            // is added.
            setChipsFromReply(address = email, emailType = EmailType.TO)
        }
    }

    // Process 'replyTo' and 'froms' recipients
    if (message.replyTo.isNotEmpty()) {
        // Reply-all adds both replyTo and froms when they are present, while a plain reply uses
        // only one of them.
        message.replyTo.forEach { email ->
            setChipsFromReply(address = email, emailType = EmailType.TO)
        }
    }
    if (message.froms.isNotEmpty()) {
        message.froms.forEach { email ->
            setChipsFromReply(address = email, emailType = EmailType.TO)
        }
    }

    // Process 'cCs' recipients
    if (message.cCs.isNotEmpty()) {
        message.cCs.forEach { email ->
            if (email.address != injectedAccount?.name) {
                setChipsFromReply(address = email, emailType = EmailType.CC)
            }
        }
    }

    // Process 'bcCs' recipients
    if (message.bcCs.isNotEmpty()) {
        message.bcCs.forEach { email ->
            if (email.address != injectedAccount?.name) {
                setChipsFromReply(address = email, emailType = EmailType.BCC)
            }
        }
    }
}
