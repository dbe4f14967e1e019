/*
 * Wraps FolderDao and converts between rest-model folders and stored rows. Writes and single-row
 * reads switch to the IO dispatcher. The list calls return the DAO's LiveData directly, and the
 * java calls run on the caller's thread.
 */
package lv.inbox.v2.folders.data

import android.accounts.Account
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.inbox.mailapp.rest.model.Folder as RestFolder

/**
 * Local folder store of all accounts. The suspending calls run on the IO dispatcher; the java*
 * calls block and are meant for threads that may block.
 */
class FolderRepository(val dao: FolderDao) {

    suspend fun folderByName(accountName: String, fullname: String): Folder? =
        withContext(Dispatchers.IO) { dao.folderByName(accountName, fullname) }

    /**
     * Stores the folder's new name, counters and state; its push setting is kept. A folder that is
     * not stored yet is left for the next folder list sync.
     */
    suspend fun update(folder: Folder) = withContext(Dispatchers.IO) {
        // Reusing the stored _id makes REPLACE overwrite the same row, so the folder keeps its
        // place in the _id order. With a null _id, the unique-index clash would delete the row and
        // insert it under a new key at the end.
        dao.folderByName(folder.accountName, folder.fullname)?.let { stored ->
            dao.insert(folder.copy(_id = stored._id, pushEnabled = stored.pushEnabled))
        }
    }

    /**
     * Replaces the account's folders with the given list.
     */
    suspend fun updateAll(accountName: String, folders: List<Folder>) = withContext(Dispatchers.IO) {
        dao.deleteAccount(accountName)
        // The rows get fresh keys in list order, so getFolders returns them as given; push
        // settings come only from the new rows.
        dao.insertAll(folders)
    }

    suspend fun updateUnreadFor(accountName: String, fullname: String, unread: Int) =
        withContext(Dispatchers.IO) { dao.updateUnreadFor(accountName, fullname, unread.toLong()) }

    fun listFor(accountName: String): LiveData<List<String>> = dao.listFor(accountName)

    fun javaUnreadCountFor(accountName: String, fullname: String): Int = dao.unreadCountFor(accountName, fullname)

    fun deleteAccountJava(account: Account) = dao.deleteAccount(account.name)

    /**
     * Example for toDBObject: a server folder with a null name, full name "INBOX/spam" and no
     * state becomes a row named "INBOX/spam", with highestmodseq and uidvalidity both 0.
     */
    companion object {
        /**
         * The row for a folder from the server; a folder without push setting has push on.
         */
        fun toDBObject(accountName: String, folder: RestFolder): Folder = Folder(
            null,
            accountName,
            folder.name ?: folder.fullname,
            folder.fullname,
            folder.unread.toLong(),
            folder.recent.toLong(),
            folder.state?.highestmodseq ?: 0,
            folder.state?.uidvalidity ?: 0,
            folder.notifications ?: true,
        )

        fun fromDBObject(folder: Folder): RestFolder = RestFolder(
            null,
            folder.name,
            folder.fullname,
            lv.inbox.mailapp.rest.model.FolderState(folder.highestmodseq, folder.uidvalidity),
            folder.unread.toInt(),
            folder.recent.toInt(),
            folder.pushEnabled,
        )
    }
}
