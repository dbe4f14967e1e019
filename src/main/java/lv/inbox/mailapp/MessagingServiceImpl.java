/*
 * Handles push events for mail accounts: new tokens are registered with the push server, and data
 * payloads either switch ads or trigger a mail sync. The constructor fills the injected fields
 * from the application component, so they are set before any handler runs. Token registration runs
 * on a private single-thread executor off the caller's thread, while onMessage runs on the
 * caller's thread.
 */
package lv.inbox.mailapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import lv.inbox.mailapp.rest.model.GCMRegister;
import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.FolderNameCodec;
import lv.inbox.mailapp.util.Prefs;

public class MessagingServiceImpl {
    private static final String TAG = "MessagingServiceImpl";

    @Inject protected Prefs prefs;
    @Inject protected AppConf appConf;
    @Inject protected PushApiService.Factory pushServiceFactory;
    @Inject protected AccountManager am;
    @Inject protected MailSyncRequester syncRequester;

    /**
     * A single worker thread, so the runnable for a later token starts only after the earlier one
     * has finished issuing its requests.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private Context context;

    /**
     * Injection must come before either handler is used, since both read the injected fields.
     */
    public MessagingServiceImpl(Context appContext) {
        MailAppApplication.getComponent(appContext).inject(this);
        this.context = appContext;
    }

    public void onNewToken(String token, final String provider) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The push setting is read when the task runs, not when the token arrived; if push
                // is off, nothing is sent.
                if (!prefs.isPushEnabled()) return;
                // If no account of the app's type exists, both loops do nothing and no request is
                // sent.
                Account[] accounts = am.getAccountsByType(appConf.getAccountType());
                List<String> addresses = new LinkedList<>();
                // Every request carries the full list of names, so with two accounts A and B both
                // registrations list A and B.
                for (Account account: accounts) addresses.add(account.name);
                for (Account account: accounts) {
                    GCMRegister push = new GCMRegister(token, AndroidUtils.getId(context), AndroidUtils.getDeviceName(), AndroidUtils.getAppVerionCode(context), addresses, provider);
                    // One registration is sent per account. A failed call is logged and not
                    // retried here.
                    pushServiceFactory.create(account).register(push)
                            .subscribe(result -> { }, error -> Log.e(TAG, "Push registration failed", error));
                }
            }
        });
    }

    public void onMessage(final Context context, Map pushData) {
        // Checked before the payload is read, so with push off the whole message is dropped.
        if (!prefs.isPushEnabled()) {
            Log.w(TAG, "Push is disabled, but got message");
            return;
        }

        final String address = (String)pushData.get("email");
        // An empty map names no account, so every account of the app's type is synced instead.
        if (pushData.isEmpty()) {
            Log.e(TAG, "NULL extras recieved, sync all accounts");
            syncRequester.requestSyncAllAcconts(appConf.getContentAuthority(), appConf.getAccountType(), context);
        } else {
            Map<String, String> extras = pushData;
            new StringBuilder()
                    .append("Push extras: ")
                    .append(extras);
               String pushAction = extras.get("action");
               // Only the ads flag is stored: Boolean.parseBoolean returns true just for "true" in
               // any letter case, so a missing or other value turns ads off.
               if (pushAction != null && pushAction.equals("ads")) {
                   String adsState = extras.get("value");
                   prefs.setAdsEnabled(Boolean.parseBoolean(adsState));
               } else {
                   // Any other or missing action syncs one account; the mailbox value is decoded
                   // by FolderNameCodec before the request is made.
                   final String account = extras.get("email");
                   final String mailbox = extras.get("mailbox");

                   syncRequester.requestSyncAccount(account, FolderNameCodec.decode(mailbox), context, appConf.getContentAuthority(), appConf.getAccountType());

            }
        }
    }
}
