/*
 * Reads contacts from a data-source cursor, keeps those that have an e-mail address, and publishes
 * them sorted by name to the contacts state.
 */
package lv.inbox.v2.compose.data

import java.util.ArrayList

fun ComposeViewModel.interceptContacts() {
    val contacts = ArrayList<ContactChipData>()
    val cursor = contactDataSource?.findByNameOrEmail("")
    // A null cursor or a missing data source publishes an empty list.
    while (cursor!= null && cursor.moveToNext()) {
        contactDataSource?.cursorToContact(cursor)?.let {
            // Only contacts with an e-mail address are offered
            if (it.email.isNullOrEmpty()) {
                return@let
            }
            contacts.add(ContactChipData(contact = it))
        }
    }
    cursor?.close()
    val sorted = contacts.sortedWith(ContactNameComparator())
    _contactsList.value = sorted
}
