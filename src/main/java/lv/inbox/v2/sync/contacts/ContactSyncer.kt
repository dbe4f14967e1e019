/*
 * performSync pushes local deletions, additions and edits to the contact API. It then pulls the
 * server changes after the stored sequence id, or reloads a full snapshot when no id is stored or
 * the server asks for a resync. Both pull paths go through applyContact and applyGroup. These skip
 * records whose sync tag matches the local one and otherwise update or insert them. importFrom
 * copies device contacts in as dirty rows, so the next performSync uploads them. performSync
 * blocks the calling thread until everything is done.
 */
package lv.inbox.v2.sync.contacts

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.SyncResult
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import kotlinx.coroutines.runBlocking
import lv.inbox.mailapp.sync.contacts.LocalAddressBook
import lv.inbox.mailapp.sync.contacts.RecordNotFoundException
import lv.inbox.mailapp.sync.contacts.entity.Contact
import lv.inbox.mailapp.sync.contacts.entity.ContactGroup
import lv.inbox.mailapp.sync.contacts.response.entity.ContactSnapshotResponse
import lv.inbox.mailapp.sync.contacts.response.entity.SyncResponse
import lv.inbox.mailapp.sync.contacts.response.entity.SyncResponse.Operation
import lv.inbox.mailapp.util.AppConf
import lv.inbox.v2.rest.ContactApiService
import lv.inbox.v2.rest.ServiceBuilder
import lv.inbox.v2.rest.UserAuthentication
import timber.log.Timber

/**
 * Two-way sync of the server address book of one account with its Android raw contacts, plus the
 * import of contacts from other device accounts. The last applied server sequence id is kept in
 * the account's user data; without one the next sync starts from a full snapshot.
 */
class ContactSyncer(
    context: Context,
    auth: UserAuthentication,
    private val syncResult: SyncResult?,
    serviceBuilderFactory: ServiceBuilder.Factory,
    private val addressBookFactory: LocalAddressBook.Factory,
    appConf: AppConf
) {
    private val log = Timber.tag("ContactSyncer")
    private val account: Account = auth.account
    /**
     * Keeps the sync position in this account's user data under KEY_SEQ_ID.
     */
    private val am = AccountManager.get(context)
    private val gson = Gson()
    private val api: ContactApiService =
        serviceBuilderFactory.create(appConf.mapiEndpoint, auth).build(ContactApiService::class.java)

    /**
     * The account's own address book, written as the sync adapter so applying server data does
     * not mark the rows dirty.
     */
    private val addressBook: LocalAddressBook = addressBookFactory.createLocal(account)

    /**
     * The sync result is null outside a sync (e.g. for a reset or an import); it then gets no
     * statistics.
     */
    interface Factory {
        fun create(auth: UserAuthentication, syncResult: SyncResult?): ContactSyncer
    }

    /**
     * Told about every contact handed to the address book during an import.
     */
    fun interface ImportListener {
        fun onImported(contact: Contact)
    }

    /**
     * Local changes go up first, so the server data pulled afterwards cannot overwrite them.
     */
    fun performSync() = runBlocking {
        syncLocalToRemote()
        val seqId = lastSeqId()
        // A stored "120" fetches the changes after 120. A missing or non-numeric value reads as -1
        // and goes straight to the snapshot. A ReSync entry in the change stream also ends in a
        // snapshot.
        if (seqId < 0 || !syncIncremental(seqId)) {
            syncSnapshot()
        }
    }

    /**
     * Forgets the sync position, so the next sync reloads the whole address book.
     */
    fun resetLocal() {
        // With the value removed, lastSeqId returns -1, so performSync takes the snapshot path.
        am.setUserData(account, KEY_SEQ_ID, null)
    }

    /**
     * Copies the importable contacts of the given device accounts into this account's address
     * book. They are written as an ordinary caller, so they stay dirty and the next sync uploads
     * them.
     */
    fun importFrom(from: Array<Account>, listener: ImportListener) {
        val source = addressBookFactory.createForExport(account)
        val target = addressBookFactory.createForImport(account)
        for (fromAccount in from) {
            for (id in source.findByAccount(fromAccount)) {
                val contact = source.findById(id, true)
                // Contacts that are not importable are skipped without notifying the listener.
                if (!contact.isImportable) continue
                contact.remoteName = null
                contact.parenttId = -1L
                contact.groups.clear()
                contact.generateSyncTag()
                target.addIfNotExists(contact)
                listener.onImported(contact)
            }
            // There is one commit per source account, so an exception in a later account leaves
            // the earlier accounts' contacts already committed.
            target.commit()
        }
    }

    private suspend fun syncLocalToRemote() {
        // Deletions are committed before new rows are looked up, so a deleted row that never got
        // a remote name is not uploaded as new.
        for (id in addressBook.findDeleted()) {
            val local = addressBook.findById(id, false)
            // A row that was never uploaded has no remote name, so only the local row is removed.
            local.remoteName?.let { api.delete(it) }
            addressBook.delete(local)
            syncResult?.run { stats.numDeletes++ }
        }
        addressBook.commit()

        for (id in addressBook.findNew()) {
            val local = addressBook.findById(id, true)
            // The new tag is sent with the contact and also stored locally. When the server later
            // returns this contact, applyContact finds the matching tag and leaves the row alone.
            local.generateSyncTag()
            val response = api.add(local)
            // The id the server assigns becomes the row's remote name. Later updates send it, and
            // server removals look the row up by it.
            addressBook.updateWithRemoteName(id, response.remoteId)
            addressBook.updateWithSyncTag(id, local.syncTag)
            addressBook.clearDirty(local)
            syncResult?.run { stats.numInserts++ }
        }
        for (id in addressBook.findUpdated()) {
            val local = addressBook.findById(id, true)
            local.generateSyncTag()
            api.update(local.remoteName, local)
            addressBook.updateWithSyncTag(id, local.syncTag)
            addressBook.clearDirty(local)
            syncResult?.run { stats.numUpdates++ }
        }
        addressBook.commit()
    }

    private suspend fun syncSnapshot() {
        // The whole snapshot is parsed into memory before anything is applied, and use closes the
        // response body.
        val snapshot = api.snapshotStream(true).use { body ->
            gson.fromJson(body.charStream(), ContactSnapshotResponse::class.java)
        }
        snapshot.groups?.forEach { applyGroup(it) }
        // A snapshot with no contacts array is treated as empty and is still passed to
        // deleteAllExceptRemoteNames.
        val contacts = snapshot.contacts ?: emptyArray()
        addressBook.deleteAllExceptRemoteNames(contacts)
        contacts.forEach { applyContact(it) }
        addressBook.commit()
        // The position is saved only after the commit, so if applying fails the old position is
        // kept and the next sync starts again from it.
        saveSeqId(snapshot.seqId)
        log.d("Snapshot applied: ${contacts.size} contacts, seqId ${snapshot.seqId}")
    }

    /**
     * Applies the changes after seqId. The body holds SyncResponse entries, either in a JSON array
     * or one after another. Returns false when the server asks for a full resync.
     */
    private suspend fun syncIncremental(seqId: Long): Boolean {
        var last = seqId
        api.syncStream(seqId).use { body ->
            val reader = JsonReader(body.charStream())
            // Lenient mode lets the reader accept several top-level JSON values one after another.
            reader.isLenient = true
            while (reader.peek() != JsonToken.END_DOCUMENT) {
                val inArray = reader.peek() == JsonToken.BEGIN_ARRAY
                if (inArray) reader.beginArray()
                // Inside an array this loop runs until hasNext is false. For bare values it reads
                // one and breaks, and the outer loop then peeks for the next value or
                // END_DOCUMENT. For example, a body [a, b] takes one outer pass, while a body a b
                // takes two.
                while (!inArray || reader.hasNext()) {
                    val change: SyncResponse = gson.fromJson(reader, SyncResponse::class.java)
                    // Returning here skips the commit and saveSeqId, so the stored position stays
                    // where it was.
                    if (change.operation == Operation.ReSync) return false
                    apply(change)
                    // The highest seq seen is kept. Starting from 120 with entries 125 and then
                    // 123, the saved value is 125.
                    last = maxOf(last, change.seq)
                    if (!inArray) break
                }
                if (inArray) reader.endArray()
            }
        }
        addressBook.commit()
        saveSeqId(last)
        return true
    }

    private fun apply(change: SyncResponse) {
        when (change.operation) {
            Operation.Add, Operation.Update -> change.contact?.let { applyContact(it) }
            Operation.Remove -> {
                val remoteName = change.contactId ?: change.recordId
                try {
                    addressBook.delete(addressBook.findByRemoteName(remoteName, false))
                    syncResult?.run { stats.numDeletes++ }
                } catch (e: RecordNotFoundException) {
                    // A removal for a contact that is not stored here is only logged and does not
                    // count as a delete.
                    log.d("Removed contact $remoteName is not stored locally")
                }
            }
            Operation.GroupAdd, Operation.GroupUpdate -> change.group?.let { applyGroup(it) }
            Operation.GroupRemove -> addressBook.groupRemoveByRemoteName(change.recordId)
            else -> log.d("Skipping operation ${change.operation}")
        }
    }

    /**
     * A contact whose sync tag matches the stored one is this device's own change coming back.
     */
    private fun applyContact(remote: Contact) {
        if (addressBook.hasSyncTagMatch(remote.remoteName, remote.syncTag)) return
        try {
            // The update is tried first. RecordNotFoundException means no row has this remote
            // name, so the contact is added and counted as an insert instead.
            addressBook.updateByRemoteName(remote)
            syncResult?.run { stats.numUpdates++ }
        } catch (e: RecordNotFoundException) {
            addressBook.add(remote)
            syncResult?.run { stats.numInserts++ }
        }
    }

    private fun applyGroup(group: ContactGroup) {
        // Groups follow the same skip, update or insert rule, keyed by remoteId, but add nothing
        // to the statistics.
        if (addressBook.groupHasSyncTagMatch(group.remoteId, group.syncTag)) return
        try {
            addressBook.groupUpdateByRemoteName(group)
        } catch (e: RecordNotFoundException) {
            addressBook.groupAdd(group)
        }
    }

    /**
     * Returns -1 when the value is missing or is not a number, which performSync treats as having
     * no position.
     */
    private fun lastSeqId(): Long = am.getUserData(account, KEY_SEQ_ID)?.toLongOrNull() ?: -1L

    private fun saveSeqId(seqId: Long) {
        // Account user data holds only strings, so the id is stored as its decimal text.
        am.setUserData(account, KEY_SEQ_ID, seqId.toString())
    }

    companion object {
        const val KEY_SEQ_ID = "contacts_seq_id"
    }
}
