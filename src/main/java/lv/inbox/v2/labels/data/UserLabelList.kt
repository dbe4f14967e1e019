package lv.inbox.v2.labels.data

/**
 * Result lists every label; Status is kept as the server sent it.
 */
data class UserLabelList(val Status: Int, val Result: ArrayList<UserLabel>)
