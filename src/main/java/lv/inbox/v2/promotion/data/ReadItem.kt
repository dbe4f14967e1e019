/*
 * Gson model of a promotion's read-state look, taken from the JSON keys ico, text and background.
 */
package lv.inbox.v2.promotion.data

import com.google.gson.annotations.SerializedName

data class ReadItem(@SerializedName("ico") var icoRead: String,
                     @SerializedName("text") val textRead: String,
                     @SerializedName("background") val backgroundRead: String)
