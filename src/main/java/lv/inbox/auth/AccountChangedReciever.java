/*
 * Reacts to account-removal broadcasts by tearing down everything kept for that account. On the
 * first broadcast it pulls its dependencies from the application component. For a "remove"
 * operation it then asks the push API to unregister this device, using the list of remaining
 * accounts. Whether that call succeeds or fails, it clears the stored access token, the account's
 * content-provider data and its preferences, and redraws every widget of this package. The whole
 * chain runs on the io scheduler and is tracked in one CompositeSubscription.
 */
package lv.inbox.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.github.dmstocking.optional.java.util.Optional;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.activity.widget.InboxAppWidgetProvider;
import lv.inbox.mailapp.dal.account.AccountDataSource;
import lv.inbox.mailapp.rest.model.GCMRegister;
import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.folders.data.FolderRepository;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountChangedReciever
        extends BroadcastReceiver {
    public static final String TAG = "lv.inbox.auth.AccountChangedReciever";
    @Inject
    public AppConf appConf;
    @Inject
    public AccountManager am;
    @Inject
    public ServiceBuilder.Factory serviceBuilderFactory;
    @Inject
    public FolderRepository folderRepository;
    /**
     * Holds the in-flight cleanup chain; the chain's completion handler unsubscribes this
     * container.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Injection happens in onReceive rather than in a constructor, and this flag keeps the same
     * instance from being injected a second time.
     */
    public boolean isInjected = false;

    /**
     * Expects the "account" and "operation" extras that
     * InboxAccountAuthenticator.getAccountRemovalAllowed puts on its broadcast. A missing bundle
     * or a null account ends the call, and any operation other than "remove" does nothing.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        if (!isInjected) {
            MailAppApplication.getComponent(context).inject(this);
            isInjected = true;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String operation = extras.getString("operation");
        final Account account = extras.getParcelable("account");
        if (account == null) {
            Log.e(TAG, "Recieved null account");
            return;
        }

        if (operation == null || !operation.equals("remove")) {
            // do nothing
        } else {
            final Prefs prefs = MailAppApplication.getComponent(context).prefs();

            // Collects the names of all accounts of the app's type except the removed one. For
            // example, accounts a, b and c with b removed give [a, c], so the push registration is
            // built from the accounts that remain.
            List<String> accountNames = new LinkedList<String>();
            Account accounts[] = am.getAccountsByType(appConf.getAccountType());
            for(Account ac: accounts){
                if(!ac.equals(account)){
                    accountNames.add(ac.name);
                }
            }

            GCMRegister reg = AndroidUtils.getGCMRegister(prefs.getRegId(), context, accountNames);
            // The client is built for the removed account, so the unregister request is made on
            // its behalf.
            PushApiService apiService =
                    serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).build(PushApiService.class);

            // Local data is dropped after the unregister call; the call fails when the account and
            // its token are already gone (the removal runs before this broadcast arrives), and the
            // data is dropped then too.
            subscriptions.add(
                apiService.unregisterByDeviceIdWithToken(reg.deviceId)
                        .onErrorReturn(e -> null)
                        .flatMap((jso) -> {
                            // Clears the access token kept in preferences under this account name
                            // before the data and widget work starts.
                            prefs.removeAccessTokenForAccount(account.name);
                            // This inner observable emits no item and only completes, which fires
                            // the outer completion handler.
                            return Observable.create(subscriber->{
                                AccountDataSource.dropDataForAccount(
                                        context.getContentResolver(),
                                        account,
                                        appConf,
                                        folderRepository);
                                Prefs.dropDataForAccount(context, account);
                                try {

                                    AppWidgetManager appWidgetManager = AppWidgetManager
                                            .getInstance(context);

                                    // Every widget provider of this app is refreshed, so widgets
                                    // stop showing the removed account.
                                    for (AppWidgetProviderInfo info : appWidgetManager
                                            .getInstalledProviders()) {
                                        if (!context.getPackageName()
                                                .equals(info.provider.getPackageName())) {
                                            continue;
                                        }
                                        for (int widgetId : appWidgetManager
                                                .getAppWidgetIds(info.provider)) {
                                            InboxAppWidgetProvider.updateAppWidget(context,
                                                    appWidgetManager, widgetId);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "Weird error, while processing widgets: "
                                            + e.getMessage());
                                }
                                subscriber.onCompleted();
                            });
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (o) -> {},
                                (err) -> {},
                                subscriptions::unsubscribe));
        }
    }
}
