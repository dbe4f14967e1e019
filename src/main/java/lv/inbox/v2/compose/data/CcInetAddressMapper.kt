package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Contact

/** Maps a ContactChipData back to its underlying Contact object. */
object CcInetAddressMapper : (ContactChipData) -> Contact {
    /**
     * Same mapping as for Bcc; kept separate per recipient field.
     */
    override operator fun invoke(data: ContactChipData): Contact = data.contact
}
