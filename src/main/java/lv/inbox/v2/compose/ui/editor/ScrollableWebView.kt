/*
 * Lays out the compose screen's body as one top-aligned column: the message editor, then, for
 * replies, a collapsible quoted-reply editor and the signature. The signature goes before or after
 * the reply according to the view model's isSigFirst flag. Every choice reads the view model's
 * state flows through collectAsState, so a change to the action, signature or flag recomposes the
 * layout.
 */
package lv.inbox.v2.compose.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import kotlinx.coroutines.delay
import lv.inbox.v2.compose.data.ComposeAction
import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.ui.MessageTextEditor
import lv.inbox.v2.compose.ui.ReplyTextEditor
import lv.inbox.v2.compose.ui.ReplyTextEditorButton
import lv.inbox.v2.compose.ui.SignatureEditor

@Composable
fun EditText(composeViewModel: ComposeViewModel) {
    MessageTextEditor(composeViewModel = composeViewModel)
}

@Composable
fun Signature(composeViewModel: ComposeViewModel) {
    // A blank or whitespace-only signature hides the signature editor entirely.
    if (composeViewModel._signature.collectAsState().value.isNotBlank()) {
        SignatureEditor(composeViewModel)
    }
}

@Composable
fun SigNone(composeViewModel: ComposeViewModel) {
    val showEdit = remember { mutableStateOf(false) }
    WebViewColumn {
        // For any other action the editor shows at once, and showEdit stays false, so the later
        // showEdit check never adds a second editor.
        if (composeViewModel.composeAction.collectAsState().value != ComposeAction.CONTINUE_FROM_DRAFT.action && composeViewModel.composeAction.collectAsState().value != ComposeAction.SHARE.action)
            EditText(composeViewModel)
        // When continuing a draft or sharing, the editor is shown only after a short delay
        else LaunchedEffect(Unit) {
            delay(1000)
            showEdit.value = true
        }
        if (showEdit.value) EditText(composeViewModel)
        if (isReply(composeViewModel)) {
            // This check and the one after the reply are negations of each other, so the signature
            // is drawn exactly once, either above or below the reply.
            if (composeViewModel.isSigFirst.collectAsState().value) {
                Signature(composeViewModel)
            }
            ReplyWebview(composeViewModel)
            if (!composeViewModel.isSigFirst.collectAsState().value) {
                Signature(composeViewModel)
            }
        } else {
            Signature(composeViewModel)
        }
    }
}

@Composable
fun isReply(composeViewModel: ComposeViewModel): Boolean {
    // Any action value other than these four counts as a reply and gets the reply block.
    return !(composeViewModel.composeAction.collectAsState().value == ComposeAction.NEW_MESSAGE.action ||
            composeViewModel.composeAction.collectAsState().value == ComposeAction.DRAFT.action ||
            composeViewModel.composeAction.collectAsState().value == ComposeAction.CONTINUE_FROM_DRAFT.action ||
            composeViewModel.composeAction.collectAsState().value ==  ComposeAction.SHARE.action)
}

@Composable
fun ReplyWebview(composeViewModel: ComposeViewModel) {
    // The state starts false, so the quoted reply is hidden until the button is pressed, and each
    // press flips it.
    val showReply = remember { mutableStateOf(false) }
    ReplyTextEditorButton(extend = showReply.value, onFullReplyShow = {
        showReply.value = !showReply.value
    })
    if (showReply.value)
        ReplyWebView(composeViewModel)
}

@Composable
fun WebViewColumn(content: @Composable () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Composable
fun ScrollableWebView(viewModel: ComposeViewModel) {
    SigNone(viewModel)
}

@Composable
fun ReplyWebView(composeViewModel: ComposeViewModel) {
    ReplyTextEditor(composeViewModel = composeViewModel)
}
