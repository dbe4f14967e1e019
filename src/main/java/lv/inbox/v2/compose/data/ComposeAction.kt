/*
 * Lists the reasons the compose screen can be opened and pairs each with a fixed integer code and
 * a string resource. REPLY and REPLY_ALL share one string, as do CONTINUE_FROM_DRAFT and DRAFT,
 * and SHARE and SEND_TO.
 */
package lv.inbox.v2.compose.data

import androidx.annotation.StringRes
import lv.inbox.mailapp.R

/**
 * What the compose screen was opened for. [action] travels as the Int extra "compose_action" and is
 * kept in ComposeViewModel.composeAction; it is also the outbox action MessageDeliveryProcessor sends
 * by (1, 2 reply, 3 forward, 4 a continued draft, 5 save as draft, others a new mail).
 * [resourceName] is the header line put above quoted text (reply, forward) or the screen's label.
 */
enum class ComposeAction(val action: Int, @StringRes val resourceName: Int) {
    /**
     * The integer codes must not change, because intents and the outbox carry the number and not
     * the enum name.
     */
    NEW_MESSAGE(0, R.string.new_message),
    REPLY(1, R.string.reply_message),
    REPLY_ALL(2, R.string.reply_message),
    FORWARD(3, R.string.forwared_message),
    CONTINUE_FROM_DRAFT(4, R.string.drafts),
    DRAFT(5, R.string.drafts),
    SHARE(6, R.string.compose),
    SEND_TO(7, R.string.compose)
}
