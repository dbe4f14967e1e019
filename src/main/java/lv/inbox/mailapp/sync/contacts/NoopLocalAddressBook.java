/*
 * Implements LocalAddressBook with no storage at all, so sync code can run against it without
 * touching any contacts. Every finder returns an empty array, and single contact lookups return a
 * new empty Contact rather than null. Boolean checks return false, and every write method returns
 * without effect. The one exception is groupFindByRemoteName, which throws
 * RecordNotFoundException.
 */
package lv.inbox.mailapp.sync.contacts;

import android.accounts.Account;
import android.os.RemoteException;

import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.mailapp.sync.contacts.entity.ContactGroup;

public class NoopLocalAddressBook implements LocalAddressBook {

    @Override
    public Contact newResource() {
        // Each call gives a separate Contact with local id 0, a null remote name, an empty display
        // name and no sync tag.
        return new Contact();
    }

    @Override
    public long[] findAllNotInAccountType(String accountType) throws LocalStorageException {
        // A zero-length array lets callers loop over the result without a null check.
        return new long[0];
    }

    @Override
    public long[] findByAccount(Account account) throws LocalStorageException {
        return new long[0];
    }

    @Override
    public long[] findNew() throws LocalStorageException {
        return new long[0];
    }

    @Override
    public long[] findUpdated() throws LocalStorageException {
        return new long[0];
    }

    @Override
    public long[] findDeleted() throws LocalStorageException {
        return new long[0];
    }

    @Override
    public Contact findById(long id, boolean populate) throws LocalStorageException {
        // Ignores id and populate: the result is never null and never carries the requested id, so
        // callers that test for null will always see a hit.
        return newResource();
    }

    @Override
    public Contact findByRemoteName(String name, boolean populate) throws LocalStorageException {
        return newResource();
    }
    
    @Override
    public Contact findByRemoteName(String name, boolean populate, boolean includeDeleted)
            throws LocalStorageException {
        // The includeDeleted flag is ignored like the other arguments.
        return newResource();
    }

    @Override
    public Contact getIfContains(Contact resource) throws RemoteException,
            LocalStorageException {
        // Does not look at resource; the returned Contact is new and empty.
        return newResource();
    }

    @Override
    public long[] groupsFindNew() throws LocalStorageException {
        return new long[0];
    }

    @Override
    public long[] groupsFindUpdated() throws LocalStorageException {
        return new long[0];
    }

    @Override
    public long[] groupsFindDeleted() throws LocalStorageException {
        return new long[0];
    }

    @Override
    public ContactGroup groupFindByRemoteName(String recordId) throws LocalStorageException {
        // The group lookup never returns normally; the thrown exception carries the fixed
        // not-found message, so callers must catch LocalStorageException or this subclass.
        throw new RecordNotFoundException();
    }

    @Override
    public void add(Contact resource) {
    }

    @Override
    public void addIfNotExists(Contact resource) throws RemoteException,
            LocalStorageException {
    }

    @Override
    public void clearDirty(Contact resource) {
    }

    @Override
    public void clearRemoteName(long id) {
    }

    /**
     * The write methods queue nothing, so there is nothing to commit.
     */
    @Override
    public void commit() throws LocalStorageException {
    }

    @Override
    public boolean contains(Contact resource) throws RemoteException,
            LocalStorageException {
        return false;
    }

    @Override
    public void delete(Contact resource) {
    }

    @Override
    public void deleteAll() {
    }

    @Override
    public void deleteAllExceptRemoteNames(Contact[] resources) {
    }

    @Override
    public void groupAdd(ContactGroup resource) throws LocalStorageException {
    }

    @Override
    public boolean groupHasSyncTagMatch(String remoteId, String syncTag) {
        return false;
    }

    @Override
    public void groupRemoveByRemoteName(String recordId) throws RemoteException {
    }

    @Override
    public void groupUpdateByRemoteName(ContactGroup resource)
            throws LocalStorageException {
    }

    @Override
    public void groupsUpdateWithRemoteName(long id, String remoteName)
            throws LocalStorageException, RemoteException {
    }

    @Override
    public boolean hasSyncTagMatch(String remoteId, String syncTag) {
        // Always false, so any sync-tag comparison against this book reports a mismatch.
        return false;
    }

    @Override
    public void populate(Contact resource) throws LocalStorageException {
    }

    @Override
    public void resetLocal() {
    }

    @Override
    public void updateByRemoteName(Contact resource)
            throws LocalStorageException {
    }

    @Override
    public void updateWithRemoteName(long id, String name)
            throws LocalStorageException, RemoteException {
    }

    @Override
    public void updateWithSyncTag(long id, String syncTag) {
    }


}
