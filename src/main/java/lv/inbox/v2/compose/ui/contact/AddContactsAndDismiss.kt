/*
 * A no-argument callback that passes the selected-contact list to onAddContacts, then calls
 * onDismiss.
 */
package lv.inbox.v2.compose.ui.contact

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.internal.Ref
import lv.inbox.v2.compose.data.ContactChipData

internal class AddContactsAndDismiss(
    private val onAddContacts: (List<ContactChipData>) -> Unit,
    private val selectedContactList: Ref.ObjectRef<SnapshotStateList<ContactChipData>>,
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // The ref is read at call time, so any list stored in it later is the one passed.
        onAddContacts(selectedContactList.element)
        onDismiss()
    }
}
