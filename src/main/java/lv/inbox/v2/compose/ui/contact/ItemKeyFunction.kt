/*
 * Turns a list index into a key by applying key to the contact at that index in items.
 */
package lv.inbox.v2.compose.ui.contact

import lv.inbox.v2.compose.data.ContactChipData

internal class ItemKeyFunction(
    private val key: (ContactChipData) -> Any,
    private val items: List<ContactChipData>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
