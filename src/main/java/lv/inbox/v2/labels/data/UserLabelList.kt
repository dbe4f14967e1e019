/*
 * Response of the list call: a status code plus the labels read from Result.
 */
package lv.inbox.v2.labels.data

import com.google.gson.annotations.SerializedName

data class UserLabelList(@SerializedName("Status") val status: Int, @SerializedName("Result") val result: ArrayList<UserLabel>)
