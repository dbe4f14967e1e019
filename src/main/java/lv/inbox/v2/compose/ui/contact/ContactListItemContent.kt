/*
 * Draws one lazy-list row per index: it looks up the contact in items, wraps the selection
 * callback, and draws the row followed by a 4 dp spacer.
 */
package lv.inbox.v2.compose.ui.contact

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lv.inbox.v2.compose.data.ContactChipData

internal class ContactListItemContent(
    private val items: List<ContactChipData>,
    private val selectedContact: (ContactChipData) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must lie within items, or the lookup throws.
        val contact = items[index]
        // Keyed on selectedContact, so the wrapper is rebuilt only when a different callback
        // arrives.
        val onSelect = remember(selectedContact) { ContactRowSelection(selectedContact) }
        ContactListRow(contact = contact, selectedContact = onSelect)
        Spacer(modifier = Modifier.height(4.dp))
    }
}
