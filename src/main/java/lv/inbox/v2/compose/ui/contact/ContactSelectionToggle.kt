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
        // Contacts match by name alone, so any selected entry with the same name counts as this
        // contact.
        val existing = selectedContactList.element.firstOrNull { it.contact.name == contact.contact.name }
        if (existing != null) {
            selectedContactList.element.remove(existing)
        } else {
            selectedContactList.element.add(contact)
        }
    }
}
