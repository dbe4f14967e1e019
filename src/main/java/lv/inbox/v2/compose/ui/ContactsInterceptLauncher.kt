/*
 * Runs the view model's interceptContacts on the IO dispatcher in a new scope made for each call,
 * so the caller never waits for it.
 */
package lv.inbox.v2.compose.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.v2.compose.data.ComposeViewModel

class ContactsInterceptLauncher(
    private val composeViewModel: ComposeViewModel,
) {

    operator fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            composeViewModel.interceptContacts()
        }
    }
}
