/*
 * Returns null for any item, so every item gets the same content type.
 */
package lv.inbox.v2.compose.ui.contact

internal object ItemsDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
