/*
 * On each broadcast, fills its own injected fields once per receiver instance, then tries to renew
 * push registration for every account of the configured account type. Registration happens only
 * while Prefs reports push as enabled. When the mobile services check fails, push is switched off
 * instead of registering. Registration runs asynchronously through a per-account
 * NotificationRegistrant, and errors are logged.
 */
package lv.inbox.mailapp.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

public class UpdateReceiver extends BroadcastReceiver{

	private static final String TAG = UpdateReceiver.class.getName();

    @Inject
    protected NotificationRegistrant.Factory notificationRegistrantFactory;

    @Inject
    protected AccountManager accountManager;

    @Inject
    protected AppConf appConf;

    /**
     * Guards injection so it runs once per receiver instance; the injected fields stay null until
     * it does.
     */
    private boolean isInjected = false;

	@Override
	public void onReceive(Context context, Intent intent) {
        if (!isInjected) {
            MailAppApplication.getComponent(context).inject(this);
            isInjected = true;
        }
        // Must run after the injection above, because accountManager and appConf come from it.
        Account[] accounts = accountManager.getAccountsByType(appConf.getAccountType());
        for(Account a: accounts) {
            reRegisterGCM(context, a);
        }
	}

    private void reRegisterGCM(Context context, Account account) {
        // Prefs is read again for each account, so after setPushState(false) on the first account,
        // the following accounts return at the enabled check.
        Prefs prefs = MailAppApplication.getComponent(context).prefs();
        if(!prefs.isPushEnabled()) {
            return;
        }
        if(!AndroidUtils.isGooglePlayHuaweiMobileServicesAvailable(context)) {
            prefs.setPushState(false);
        } else {
            // A new registrant is created for each account, and the outcome arrives later through
            // this listener, not as a return value.
            notificationRegistrantFactory.create(account).registerAsync(new NotificationRegistrant.RegistrationListener() {
                @Override
                public void onRegistration(String registrationID) {
                    new StringBuilder().append("Successfully registered with regid: ").append(registrationID);
                }

                @Override
                public void onError(Throwable t) {
                    // A failure is only logged; the push state is left unchanged.
                    Log.e(TAG, "Error retrieving regid", t);
                }
            });
        }
    }
}
