/*
 * Connects the compose screen's recipient row to the view model. It reads the address map, contact
 * suggestions and selected contacts from view model state. It wraps the add, remove and search
 * actions as events sent together with the account, and hands everything to CreateRecipientRow.
 * When the row calls its intercept callback, a remembered flag is set, which starts a single
 * background call to interceptContacts.
 */
package lv.inbox.v2.compose.ui.emailwidget

import android.accounts.Account
import android.annotation.SuppressLint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.data.ContactChipData
import lv.inbox.v2.compose.data.EmailContactEvents
import lv.inbox.v2.compose.data.EmailType

@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun AutoEmailField(
    emailType: EmailType,
    viewModel: ComposeViewModel,
    account: Account,
    showBottomContactDialog: (Boolean) -> Unit,
    showExtendedRecipient: (Boolean) -> Unit,
    onBackClick: () -> Unit,
) {
    // Read as a plain value on each composition instead of being collected, which is the access
    // the suppression above covers.
    val emailsMap = viewModel.emailsState.value
    val getContacts = viewModel.contactsList.collectAsState().value
    val removeContact: (ContactChipData, EmailType) -> Unit = { item, type ->
        viewModel.onTriggerEvents(EmailContactEvents.removeEmailChip(item, type), account)
    }
    val searchContacts: (String) -> Unit = { value ->
        viewModel.onTriggerEvents(EmailContactEvents.searchSuggestion(value), account)
    }

    val addContact: (ContactChipData, EmailType) -> Unit = { contact, type ->
        viewModel.onTriggerEvents(EmailContactEvents.addEmailChip(contact, type), account)
    }

    val selectedList = viewModel.selectedContacts.collectAsState().value

    // Set when the contact list should be reloaded
    val state = remember {
        mutableStateOf(false)
    }

    val interceptContact = {
        state.value = true
    }
    // Unlike removeContact, this sends a null chip, so only the recipient type goes with the
    // event.
    val removeEmailChip = { emailType: EmailType ->
        viewModel.onTriggerEvents(EmailContactEvents.removeEmailChip(null, emailType), account)
    }

    CreateRecipientRow(
        emailType = emailType,
        emailsMap = emailsMap,
        getContacts = getContacts,
        removeContact = removeContact,
        searchContacts = searchContacts,
        addContact = addContact,
        selectedList = selectedList,
        showExtendedRecipient = showExtendedRecipient,
        interceptContact = interceptContact,
        removeEmailChip = removeEmailChip,
        showBottomContactDialog = showBottomContactDialog,
        onBackClick = onBackClick
    )

    if (state.value) {
        // A Unit key alone would not rerun the effect while it stayed in composition, so the flag
        // reset below is what lets a later intercept start it again.
        LaunchedEffect(Unit) {
            // The call runs in its own IO scope rather than the effect's, so it is not cancelled
            // when the reset drops this effect from composition.
            CoroutineScope(Dispatchers.IO).launch {
                viewModel.interceptContacts()
            }
        }
        state.value = false
    }

}
