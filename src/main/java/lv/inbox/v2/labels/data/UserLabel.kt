/*
 * Label record used both as a Room row in user_labels, keyed by server id and indexed by name, and
 * as Gson JSON with keys Id, n, c.
 */
package lv.inbox.v2.labels.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(
        tableName = "user_labels",
        indices = [Index("labelName")]
)
data class UserLabel(
        @SerializedName("Id")
        @PrimaryKey
        val _id: Int?,
        @SerializedName("n")
        val labelName: String,
        @SerializedName("c")
        val labelColor: String
)
