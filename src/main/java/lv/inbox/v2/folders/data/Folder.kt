/*
 * Room row for one folder of an account. The unique index on account and fullname lets a REPLACE
 * insert overwrite a folder by name. The _id stays null until the row is inserted, and it sets the
 * listing order.
 */
package lv.inbox.v2.folders.data

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Local copy of a folder of an account. pushEnabled is off for folders on the device's push
 * blacklist.
 */
@Entity(
    tableName = "folder",
    indices = [Index(value = ["account", "fullname"], unique = true)]
)
data class Folder(
    @PrimaryKey(autoGenerate = true)
    val _id: Int?,
    @ColumnInfo(name = "account")
    val accountName: String,
    val name: String,
    val fullname: String,
    val unread: Long,
    val recent: Long,
    val highestmodseq: Long,
    val uidvalidity: Long,
    @ColumnInfo(name = "push_enabled")
    val pushEnabled: Boolean,
) {
    /**
     * Looks up the display string from the short name, not the full name.
     */
    fun javaTranslated(context: Context): String =
        lv.inbox.mailapp.rest.model.Folder.getTranslationIdByFolder(name, context)
}
