/*
 * Lays out the compose form in a fixed order: sender alias, To, Cc and Bcc recipients, subject,
 * attachments and the editor, all driven by the one ComposeViewModel. The two MutableState flags
 * belong to the caller and are only written here, from callbacks. A back action from the alias or
 * any recipient field sets onBackPressDialogShow to true. MainContent builds a new instance on
 * every call and renders Content straight away.
 */
package lv.inbox.v2.compose.ui

import android.accounts.Account
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.ui.editor.ScrollableWebView

private class ComposableLayoutFieldsContent(
    private val account: Account,
    private val composeViewModel: ComposeViewModel,
    private val onBackPressDialogShow: MutableState<Boolean>,
    private val showExtendedContact: MutableState<Boolean>
) {

    @Composable
    fun Content() {
        Alias(account, composeViewModel) { onBackPressDialogShow.value = true }
        // The three recipient fields write the Boolean they report straight into the shared
        // showExtendedContact, so whichever field reports last sets the value.
        ToField(
            composeViewModel = composeViewModel,
            account = account,
            showExtendedContact = { showExtendedContact.value = it },
            onBackClick = { onBackPressDialogShow.value = true },
        )
        CcField(
            composeViewModel = composeViewModel,
            account = account,
            showExtendedContact = { showExtendedContact.value = it },
            onBackClick = { onBackPressDialogShow.value = true },
        )
        BccField(
            composeViewModel = composeViewModel,
            account = account,
            showExtendedContact = { showExtendedContact.value = it },
            onBackClick = { onBackPressDialogShow.value = true },
        )
        SubjectField(composeViewModel)
        AttachmentField(composeViewModel = composeViewModel)
        ScrollableWebView(composeViewModel)
    }
}

/**
 * The compose form below the screen's dialogs: the sender and recipient fields, subject,
 * attachments and the editor. [showExtendedContact] is raised when a recipient field asks for the
 * contacts and access is missing.
 */
@Composable
fun MainContent(
    account: Account,
    composeViewModel: ComposeViewModel,
    onBackPressDialogShow: MutableState<Boolean>,
    showExtendedContact: MutableState<Boolean>,
) = ComposableLayoutFieldsContent(account, composeViewModel, onBackPressDialogShow, showExtendedContact).Content()
