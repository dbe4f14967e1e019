/*
 * Makes AccountManager.get on any context answer the application context's manager, so accounts
 * added through one context are seen through every other one during a test.
 */
package lv.inbox.mailapp;

import android.accounts.AccountManager;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/** The device keeps one account store: every context's AccountManager is the application's (Robolectric keeps one per context). */
@Implements(AccountManager.class)
public class DeviceAccountStore extends ShadowAccountManager {
    @Implementation
    protected static AccountManager get(Context context) {
        return (AccountManager) context.getApplicationContext().getSystemService(Context.ACCOUNT_SERVICE);
    }
}
