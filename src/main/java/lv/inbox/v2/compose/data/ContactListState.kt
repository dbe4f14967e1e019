/*
 * Wraps a list of contacts as state, empty by default.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Contact

data class ContactListState(
    val contactList: List<Contact> = mutableListOf(),
)
