package lv.inbox.v2.labels.data

/**
 * Result echoes the saved label, carrying its server-assigned Id.
 */
data class UserLabelSaveResponse(val Status: Int, val Result: UserLabel)
