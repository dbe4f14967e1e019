/*
 * Thin wrapper over ImportedContactRepository, keyed by account name. add marks an id as dirty,
 * findNewByAccount lists the dirty ids, and setDone clears the flag.
 */
package lv.inbox.v2.sync.contacts

import android.accounts.Account
import android.content.Context
import lv.inbox.v2.MailAppDatabase
import lv.inbox.v2.sync.contacts.data.ImportedContactRepository

/**
 * Per account, the set of contact ids queued for import into that account. A queued id stays in
 * the set after setDone (as not dirty), so the same id is not queued a second time.
 */
class UpdatedContactSetDataSource(context: Context) {
    private val repository = ImportedContactRepository(MailAppDatabase.getDatabase(context).importedContactDao())

    fun add(itemId: Long, account: Account) {
        // Keyed by name only, so two accounts with the same name share one set.
        repository.addDirty(account.name, itemId)
    }

    fun findNewByAccount(account: Account): LongArray {
        return repository.findDirty(account.name).toLongArray()
    }

    fun setDone(account: Account, itemId: Long) {
        repository.unDirty(account.name, itemId)
    }
}
