package lv.inbox.v2.compose.data

import androidx.annotation.StringRes
import lv.inbox.mailapp.R

/**
 * What the compose screen was opened for. [action] travels as the Int extra "compose_action" and is
 * kept in ComposeViewModel.composeAction; it starts at 1 so a missing extra (0) matches no entry.
 * [resourceName] is the header line put above quoted text (reply, forward) or the screen's label.
 */
enum class ComposeAction(val action: Int, @StringRes val resourceName: Int) {
    NEW_MESSAGE(1, R.string.new_message),
    REPLY(2, R.string.reply_message),
    REPLY_ALL(3, R.string.reply_message),
    FORWARD(4, R.string.forwared_message),
    DRAFT(5, R.string.drafts),
    CONTINUE_FROM_DRAFT(6, R.string.drafts),
    SHARE(7, R.string.compose),
    SEND_TO(8, R.string.compose)
}
