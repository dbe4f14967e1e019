package lv.inbox.mailapp.sync.contacts;

import android.accounts.Account;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Adds both the account filter and the sync adapter flag, so reads and writes are limited to this
 * account.
 */
public class LocalContactResolver extends ContactResolver {
    public LocalContactResolver(Account account) {
        super(account);
    }

    /**
     * Restricts the given URI to our account and marks it as called by a sync adapter.
     */
    @Override
    public Uri syncAdapterURI(Uri uri) {
        return uri.buildUpon().appendQueryParameter(entryColumnAccountType(), getAccount().type).appendQueryParameter(entryColumnAccountName(), getAccount().name).appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }
}
