/*
 * Returns a new ContactProviderDataSource for the given account on every call, with no caching.
 */
package lv.inbox.mailapp.dal.contact;

import android.accounts.Account;
import android.content.Context;

public class ContactHelper {
  public static ContactDataSource getContactprovider(Context context, Account account){
    return new ContactProviderDataSource(context, account);
  }
}
