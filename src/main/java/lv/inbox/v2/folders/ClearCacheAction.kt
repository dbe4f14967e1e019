/*
 * Wraps a cache's clearAll call as a no-argument function value.
 */
package lv.inbox.v2.folders

import lv.inbox.mailapp.util.SimpleCache

internal class ClearCacheAction(private val cache: SimpleCache) : () -> Unit {
    override fun invoke() {
        cache.clearAll()
    }
}
