package lv.inbox.v2.folders

import lv.inbox.mailapp.util.SimpleCache
import lv.inbox.v2.compat.CoroutineContactDataSource
import lv.inbox.v2.compat.Util

/**
 * Contact data is expired before the in-memory cache is cleared, and the clear runs through
 * Util.runIO.
 */
suspend internal fun FolderViewModel.clearCacheAsync(ds: CoroutineContactDataSource, mem: SimpleCache) {
    // expire the contact data first, then clear the in-memory cache on the IO dispatcher
    ds.expire()

    val clearCacheAction: () -> Unit = ClearCacheAction(mem)
    Util.runIO(clearCacheAction)
}
