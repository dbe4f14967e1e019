/*
 * Narrows every URI from ContactResolver to the held account by appending its type and name as
 * query parameters, without marking the caller as a sync adapter.
 */
package lv.inbox.mailapp.sync.contacts;

import android.accounts.Account;
import android.net.Uri;

public class ImportContactResolver extends ContactResolver {
    public ImportContactResolver(Account account) {
        super(account);
    }

    /**
     * Restricts the given URI to our account.
     */
    @Override
    public Uri syncAdapterURI(Uri uri) {
        return uri.buildUpon().appendQueryParameter(entryColumnAccountType(), getAccount().type).appendQueryParameter(entryColumnAccountName(), getAccount().name).build();
    }
}
