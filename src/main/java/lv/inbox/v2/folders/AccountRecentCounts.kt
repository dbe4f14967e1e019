/*
 * Builds a map from each row's account to its num_recent value, and an empty list gives an empty
 * map.
 */
package lv.inbox.v2.folders

import android.util.Log
import lv.inbox.v2.folders.data.AcccountWithRecent

object AccountRecentCounts : Function1<List<AcccountWithRecent>, Map<String, Long>> {
    override fun invoke(allRecents: List<AcccountWithRecent>): Map<String, Long> {
        Log.v(FolderListFragment.TAG, "allRecents: $allRecents")

        var res: Map<String, Long> = emptyMap()
        // A repeated account keeps the last row's count.
        allRecents.forEach { acRecent ->
            res = res.plus(acRecent.account to acRecent.num_recent)
        }
        return res
    }
}
