/*
 * Unread-state counterpart of ReadItem, parsed from the same three JSON keys.
 */
package lv.inbox.v2.promotion.data

import com.google.gson.annotations.SerializedName

data class UnreadItem(
    @SerializedName("ico") val icoUnread: String,
    @SerializedName("text") val textUnread: String,
    @SerializedName("background") val backgroundUnread: String)
