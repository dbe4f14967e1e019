/*
 * Maps a list index to a content type by applying contentType to the contact at that index in
 * items.
 */
package lv.inbox.v2.compose.ui.contact

import lv.inbox.v2.compose.data.ContactChipData

internal class ContentTypeFunction(
    private val contentType: (ContactChipData) -> Any?,
    private val items: List<ContactChipData>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
