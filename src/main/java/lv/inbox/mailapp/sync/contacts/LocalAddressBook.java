/*
 * Declares the storage operations that contact sync works against: finding local contacts and
 * groups by state, by id or by remote name, writing them back, and tracking remote names and sync
 * tags. Lookups of many records return arrays of local ids, while single lookups return a full
 * Contact or ContactGroup. The nested Factory builds an instance for an Account in one of three
 * modes: local, import or export.
 */
package lv.inbox.mailapp.sync.contacts;

import android.accounts.Account;
import android.os.RemoteException;

import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.mailapp.sync.contacts.entity.ContactGroup;

public interface LocalAddressBook {

    public Contact newResource();
    public long[] findAllNotInAccountType(String accountType) throws LocalStorageException;
    public long[] findByAccount(Account account) throws LocalStorageException;
    public long[] findNew() throws LocalStorageException;
    public long[] findUpdated() throws LocalStorageException;
    public long[] findDeleted() throws LocalStorageException;
    /**
     * Single-record lookups declare LocalStorageException, of which RecordNotFoundException is a
     * subclass; the no-op groupFindByRemoteName throws that subclass.
     */
    public Contact findById(long id, boolean populate) throws LocalStorageException;
    public Contact findByRemoteName(String name, boolean populate) throws LocalStorageException;
    public Contact findByRemoteName(String name, boolean populate, boolean includeDeleted) throws LocalStorageException;
    public Contact getIfContains(Contact resource) throws RemoteException, LocalStorageException;

    public void add(Contact resource);

    public void addIfNotExists(Contact resource) throws RemoteException, LocalStorageException;

    public void clearDirty(Contact resource);

    public void clearRemoteName(long id);

    public void commit() throws LocalStorageException;

    public boolean contains(Contact resource) throws RemoteException, LocalStorageException;

    public void delete(Contact resource);

    public void deleteAll();

    public void deleteAllExceptRemoteNames(Contact[] resources);

    public void populate(Contact resource) throws LocalStorageException;

    public void resetLocal();

    public void updateByRemoteName(Contact resource) throws LocalStorageException;

    public void updateWithRemoteName(long id, String name) throws LocalStorageException, RemoteException;

    public void updateWithSyncTag(long id, String syncTag);

    /**
     * Both sync tag checks take a remote id and a tag and return a boolean; the no-op
     * implementation always answers false.
     */
    public boolean hasSyncTagMatch(String remoteId, String syncTag);

    public void groupAdd(ContactGroup group) throws LocalStorageException;
    public long[] groupsFindNew() throws LocalStorageException;
    public long[] groupsFindUpdated() throws LocalStorageException;
    public long[] groupsFindDeleted() throws LocalStorageException;
    public ContactGroup groupFindByRemoteName(String recordId) throws LocalStorageException;
    public void groupRemoveByRemoteName(String recordId) throws RemoteException;
    public boolean groupHasSyncTagMatch(String remoteId, String syncTag);
    public void groupUpdateByRemoteName(ContactGroup group) throws LocalStorageException;
    public void groupsUpdateWithRemoteName(long id, String remoteName) throws LocalStorageException, RemoteException;

    /**
     * Each factory method takes the Account to work for and returns a LocalAddressBook; the
     * implementer decides which concrete type each one returns.
     */
    interface Factory {
        public LocalAddressBook createLocal(Account account);
        public LocalAddressBook createForImport(Account account);
        public LocalAddressBook createForExport(Account account);
    }
}
