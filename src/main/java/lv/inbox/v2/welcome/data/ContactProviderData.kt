/*
 * Holds a fixed list of accounts and a StateFlow of the selected ones. accountSelection toggles
 * one account in or out of that set, so collectors see each change.
 */
package lv.inbox.v2.welcome.data

import android.accounts.Account
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ContactProviderData(
    val accountList: List<Account?>
) {
    private val _selectedContacts: MutableStateFlow<Set<Account?>> = MutableStateFlow(emptySet())
    val selectedContacts: StateFlow<Set<Account?>> = _selectedContacts
    private val mutex = Mutex()

    suspend fun accountSelection(contact: Account?) {
        // The lock stops two concurrent toggles from both copying the same old set, which would
        // lose one of the changes.
        mutex.withLock {
            val selectedContacts = _selectedContacts.value.toMutableSet()
            selectedContacts.addOrRemove(contact)
            // Assigning a new set publishes it, because StateFlow only emits when the value
            // differs from the current one.
            _selectedContacts.value = selectedContacts
        }
    }
}

// Toggles membership: adds the element if absent, otherwise removes it.
fun <E> MutableSet<E>.addOrRemove(element: E) {
    if (!this.add(element)) {
        this.remove(element)
    }
}
