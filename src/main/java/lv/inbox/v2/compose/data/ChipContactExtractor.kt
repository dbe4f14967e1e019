/*
 * Lets a chip list be mapped back to the contacts it holds.
 */
package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Contact

internal object ChipContactExtractor : (ContactChipData) -> Contact {
    override fun invoke(data: ContactChipData) = data.contact
}
