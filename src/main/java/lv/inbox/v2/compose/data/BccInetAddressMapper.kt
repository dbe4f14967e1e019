package lv.inbox.v2.compose.data

import lv.inbox.mailapp.rest.model.Contact

/** Maps a ContactChipData back to its underlying Contact object. */
object BccInetAddressMapper : (ContactChipData) -> Contact {
    /**
     * Returns the same Contact instance the chip holds, with nothing copied or filtered.
     */
    override operator fun invoke(data: ContactChipData): Contact = data.contact
}
