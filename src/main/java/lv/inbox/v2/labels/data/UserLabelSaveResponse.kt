/*
 * Response of the create call; Status maps by property name, result from Result.
 */
package lv.inbox.v2.labels.data

import com.google.gson.annotations.SerializedName

data class UserLabelSaveResponse(val Status: Int, @SerializedName("Result") val result: UserLabel)
