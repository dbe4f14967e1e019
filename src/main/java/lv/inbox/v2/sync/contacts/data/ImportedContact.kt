/*
 * Defines the Room row that ties an imported contact id to an account, with a dirty flag marking
 * ids still to be handled.
 */
package lv.inbox.v2.sync.contacts.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "imported_contact",
    indices = arrayOf(
        Index(unique = true, value = arrayOf("account", "importedId")),
        Index(unique = false, value = arrayOf("account", "dirty"))
    )
)
data class ImportedContact(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id") val _id: Int? = null,
    @ColumnInfo(name = "account") val account: String,
    @ColumnInfo(name = "importedId") val importedId: Long,
    @ColumnInfo(name = "dirty") val dirty: Boolean
)
