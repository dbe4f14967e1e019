package lv.inbox.v2.folders.data

/**
 * Sum of the recent counters of one account's folders.
 */
data class AcccountWithRecent(val account: String, val num_recent: Long)
