/*
 * A singleton contact callback that ignores the contact it receives.
 */
package lv.inbox.v2.compose.ui.contact

import lv.inbox.v2.compose.data.ContactChipData

internal object ContactListRowPreviewOnClick : Function1<ContactChipData, Unit> {
    override fun invoke(contact: ContactChipData) {}
}
