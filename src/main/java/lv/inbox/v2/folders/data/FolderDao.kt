/*
 * Room queries on the folder table. The list reads return LiveData that reruns whenever the table
 * changes. folderByName, unreadCountFor and the writes run at once and block the calling thread.
 */
package lv.inbox.v2.folders.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FolderDao {
    /**
     * The account's folders in the order the server listed them.
     */
    @Query("SELECT * FROM folder WHERE account = :accountName ORDER BY _id")
    fun getFolders(accountName: String): LiveData<List<Folder>>

    /**
     * Folders of all accounts except the given full names.
     */
    @Query("SELECT * FROM folder WHERE fullname NOT IN (:excludedFullnames)")
    fun allRecent(vararg excludedFullnames: String): LiveData<List<Folder>>

    /**
     * Returns only the full names, in the same _id order as getFolders.
     */
    @Query("SELECT fullname FROM folder WHERE account = :accountName ORDER BY _id")
    fun listFor(accountName: String): LiveData<List<String>>

    /**
     * At most one row matches, because account and fullname form a unique index; returns null when
     * no row matches.
     */
    @Query("SELECT * FROM folder WHERE account = :accountName AND fullname = :fullname")
    fun folderByName(accountName: String, fullname: String): Folder?

    /**
     * 0 when the folder is not stored.
     */
    @Query("SELECT unread FROM folder WHERE account = :accountName AND fullname = :fullname")
    fun unreadCountFor(accountName: String, fullname: String): Int

    /**
     * Changes only the unread count; a folder that is not stored is not created.
     */
    @Query("UPDATE folder SET unread = :unread WHERE account = :accountName AND fullname = :fullname")
    fun updateUnreadFor(accountName: String, fullname: String, unread: Long)

    /**
     * A folder with the same _id, or the same account and full name, is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(folder: Folder)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(folders: List<Folder>)

    /**
     * Removes every folder of the account; updateAll calls it before inserting a fresh list.
     */
    @Query("DELETE FROM folder WHERE account = :accountName")
    fun deleteAccount(accountName: String)
}
