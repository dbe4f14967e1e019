package lv.inbox.v2.compose.ui.contact

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.internal.Ref
import lv.inbox.v2.compose.data.ContactChipData

internal class ContactSelectionToggle(
    private val selectedContactList: Ref.ObjectRef<SnapshotStateList<ContactChipData>>,
) : Function1<ContactChipData, Unit> {
    /**
     * Toggles membership: a contact already in the selection is removed, otherwise it is added.
     */
    override fun invoke(contact: ContactChipData) {
        // Contacts match by the whole contact, so entries that only share a name stay distinct.
        val existing = selectedContactList.element.firstOrNull { it.contact == contact.contact }
        if (existing != null) {
            selectedContactList.element.remove(existing)
        } else {
            selectedContactList.element.add(contact)
        }
    }
}
