/*
 * Declares the Room access for contact dirty tracking, keyed by account and imported id.
 */
package lv.inbox.v2.sync.contacts.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ImportedContactDao {
    /**
     * Because of the unique account-and-importedId index, inserting an existing pair is ignored,
     * leaving the stored row and its dirty flag unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addNew(c: ImportedContact)

    @Query("SELECT importedId from imported_contact WHERE account = :account and dirty = :dirty")
    fun findDirty(account: String, dirty: Boolean) : List<Long>

    @Query("UPDATE imported_contact SET dirty = :dirty WHERE account = :account AND importedId = :importedId")
    fun updateDirty(account: String, importedId: Long, dirty: Boolean)
}
