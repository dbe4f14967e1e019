/*
 * Uses a contact's hash code as its key, so equal contacts always get the same key.
 */
package lv.inbox.v2.compose.ui.contact

import lv.inbox.v2.compose.data.ContactChipData

internal object ContactKeyFunction : Function1<ContactChipData, Any> {
    override fun invoke(contact: ContactChipData): Any = contact.hashCode()
}
