/*
 * Pairs the read and unread looks for one entry of the promotion map.
 */
package lv.inbox.v2.promotion.data

import com.google.gson.annotations.SerializedName

data class ReadUnreadItemList(
        @SerializedName("read") val read: ReadItem,
        @SerializedName("unread") val unRead: UnreadItem)
