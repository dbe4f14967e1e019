package lv.inbox.mailapp.sync.contacts;

import android.accounts.Account;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Adds only the sync adapter flag and no account filter, so queries through it are not limited to
 * one account.
 */
public class ExportContactResolver extends ContactResolver {
    public ExportContactResolver(Account account) {
        super(account);
    }

    /**
     * Marks the given URI as called by a sync adapter.
     */
    @Override
    public Uri syncAdapterURI(Uri uri) {
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }
}
