/*
 * Turns one reply address into a recipient chip: it looks up synced contacts for the address on
 * the IO dispatcher, then adds either the first match or a chip built from the address to the
 * model.
 */
package lv.inbox.v2.compose.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import lv.inbox.mailapp.rest.model.Contact
import lv.inbox.mailapp.rest.model.EmailAddress

internal class ReplyChipLoader(
    private val address: EmailAddress,
    private val model: ComposeViewModel,
    private val emailType: EmailType
) {
    suspend fun load(scope: CoroutineScope) {
        val deferred = scope.async(Dispatchers.IO) {
            model.checkContactSyncName(address.address)
        }

        val contacts = deferred.await()
        val chipData = if (contacts.isEmpty()) {
            // No synced contact matches; build the chip from the address itself.
            ContactChipData(
                contact = Contact(
                    null,
                    address.personal,
                    address.address,
                    ""
                )
            )
        } else {
            // Later matches are ignored, so each load adds exactly one chip.
            contacts[0]
        }

        model.addEmailChip(chipData, emailType)
    }
}
