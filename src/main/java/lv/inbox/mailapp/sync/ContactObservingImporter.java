/*
 * Copies the contacts queued for an account from one local address book into another, then clears
 * them from the queue. importQueued fetches the queued ids, prepares each contact as a new entry
 * for the target and commits the target once. Only after that commit does it mark every fetched id
 * done.
 */
package lv.inbox.mailapp.sync;

import android.accounts.Account;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.sync.contacts.LocalStorageException;
import lv.inbox.mailapp.sync.contacts.RecordNotFoundException;
import lv.inbox.mailapp.sync.contacts.entity.Contact;
import lv.inbox.v2.sync.contacts.UpdatedContactSetDataSource;

/**
 * Imports the device contacts queued for an account (through ContactSyncSupportContentProvider)
 * into that account's address book. A queued contact is marked done once it has been handled, so
 * it is imported only once.
 */
public class ContactObservingImporter {
    private static final String TAG = ContactObservingImporter.class.getName();

    private final UpdatedContactSetDataSource queue;

    public ContactObservingImporter(Context context) {
        this.queue = new UpdatedContactSetDataSource(context.getApplicationContext());
    }

    /**
     * Reads each queued contact from the source book and adds it to the target book, which should
     * write as an ordinary caller so the next sync uploads the new rows.
     *
     * @return how many contacts were handed to the target book
     */
    public int importQueued(Account account, LocalAddressBook source, LocalAddressBook target) throws LocalStorageException {
        int imported = 0;
        long[] ids = queue.findNewByAccount(account);
        for (long id : ids) {
            try {
                Contact contact = source.findById(id, true);
                // A contact that is not importable is skipped, but its id is still marked done
                // below, because the final loop covers every fetched id.
                if (contact.isImportable()) {
                    // The remote name, parent id and groups are cleared and a new sync tag is
                    // made, so the copy keeps no link to the rows or groups of the source book.
                    contact.setRemoteName(null);
                    contact.setParenttId(-1L);
                    contact.getGroups().clear();
                    contact.generateSyncTag();
                    target.addIfNotExists(contact);
                    imported++;
                }
            } catch (RecordNotFoundException e) {
                // A contact removed after it was queued is only logged, and its id is still marked
                // done after the commit.
                Log.w(TAG, "Queued contact " + id + " no longer exists");
            } catch (RemoteException e) {
                // Wrapping this exception aborts the whole batch before the commit, so no id from
                // this run is marked done.
                throw new LocalStorageException(e);
            }
        }
        // Marked done only after the commit, so a failed batch leaves them queued for the next sync.
        target.commit();
        for (long id : ids) {
            queue.setDone(account, id);
        }
        return imported;
    }
}
