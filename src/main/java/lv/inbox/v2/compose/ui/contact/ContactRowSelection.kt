/*
 * Wraps a contact callback as its own function object and forwards each contact to it unchanged.
 */
package lv.inbox.v2.compose.ui.contact

import lv.inbox.v2.compose.data.ContactChipData

internal class ContactRowSelection(
    private val selectedContact: (ContactChipData) -> Unit,
) : Function1<ContactChipData, Unit> {
    override fun invoke(contact: ContactChipData) = selectedContact(contact)
}
