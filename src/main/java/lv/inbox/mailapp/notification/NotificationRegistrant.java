package lv.inbox.mailapp.notification;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedList;
import java.util.List;

import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.UserPrefs;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers this device's push token for one account: fetches the token, posts it with every
 * account name on the device to the push API, and on success remembers the token and that the
 * account is registered.
 */
public class NotificationRegistrant {

    public interface Factory {
        NotificationRegistrant create(Account account);
    }

    public interface RegistrationListener {
        void onRegistration(String regid);

        void onError(Throwable e);
    }

    private final Context context;
    private final AppConf appConf;
    private final Prefs prefs;
    private final UserPrefs userPrefs;
    private final PushApiService pushApiService;

    public NotificationRegistrant(Context context, AppConf appConf, Prefs prefs, UserPrefs userPrefs,
                                  PushApiService pushApiService) {
        this.context = context;
        this.appConf = appConf;
        this.prefs = prefs;
        this.userPrefs = userPrefs;
        this.pushApiService = pushApiService;
    }

    /**
     * The listener is called on the main thread once the server accepted the token, or with the
     * error of the token fetch or the registration call.
     */
    public void registerAsync(RegistrationListener listener) {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> register(token, listener))
                    .addOnFailureListener(listener::onError);
        } catch (IllegalStateException e) {
            // Firebase is not set up in this process.
            listener.onError(e);
        }
    }

    private void register(String token, RegistrationListener listener) {
        List<String> accountNames = new LinkedList<>();
        for (Account account : AccountManager.get(context).getAccountsByType(appConf.getAccountType())) {
            accountNames.add(account.name);
        }
        pushApiService.register(AndroidUtils.getGCMRegister(token, context, accountNames))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> { }, listener::onError, () -> {
                    prefs.storeRegId(token);
                    userPrefs.setIsGcmRegistered(true);
                    listener.onRegistration(token);
                });
    }
}
