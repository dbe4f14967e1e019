/*
 * Callback object that writes the given Boolean straight into the shared extended-contact flag.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.runtime.MutableState

class ShowExtendedContactAction(
    private val showExtendedContact: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override operator fun invoke(show: Boolean) {
        showExtendedContact.value = show
    }
}
