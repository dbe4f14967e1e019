/*
 * Supplies the contacts-provider column names and content URIs used for sync, for one fixed
 * Account. Every URI goes through the abstract syncAdapterURI, so subclasses decide which query
 * parameters are added to the raw contacts, data and groups URIs.
 */
package lv.inbox.mailapp.sync.contacts;

import android.accounts.Account;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

public abstract class ContactResolver {
    /**
     * Set once in the constructor; subclasses read it through getAccount to build URIs filtered by
     * account.
     */
    private final Account account;
    
    public ContactResolver(Account account) {
        this.account = account;
    }
    
    public Account getAccount() {
        return account;
    }
    
    /**
     * Name of the account type column, also used as URI query parameter.
     */
    public String entryColumnAccountType() {
        return "account_type";
    }

    /**
     * Name of the account name column, also used as URI query parameter.
     */
    public String entryColumnAccountName() {
        return "account_name";
    }

    /**
     * Maps generic entry roles onto provider columns: the remote name is kept in SOURCE_ID and the
     * sync tag in SYNC1.
     */
    public String entryColumnParentID() { return Data.CONTACT_ID; }
    public String entryColumnID() { return BaseColumns._ID; }
    public String entryColumnRemoteName() { return RawContacts.SOURCE_ID; }
    public String entryColumnSyncTag() { return RawContacts.SYNC1; }
    public String entryColumnDirty() { return RawContacts.DIRTY; }
    public String entryColumnDeleted() { return RawContacts.DELETED; }
    public String entryColumnDisplayName() { return ContactsContract.Contacts.DISPLAY_NAME; }

    public Uri entriesURI() {
        return syncAdapterURI(RawContacts.CONTENT_URI);
    }

    public Uri dataURI() {
        return syncAdapterURI(Data.CONTENT_URI);
    }

    public Uri groupURI() {
        return syncAdapterURI(ContactsContract.Groups.CONTENT_URI);
    }

    public abstract Uri syncAdapterURI(Uri uri);
}
