/*
 * Orders contact chips by name, ignoring case; Locale.ROOT keeps the order independent of device
 * language, so "anna" sorts before "Bob".
 */
package lv.inbox.v2.compose.data

import java.util.Locale

internal class ContactNameComparator : Comparator<ContactChipData> {
    override fun compare(o1: ContactChipData, o2: ContactChipData): Int = compareValues(
        o1.contact.name.lowercase(Locale.ROOT),
        o2.contact.name.lowercase(Locale.ROOT)
    )
}
