/*
 * Receives Firebase Cloud Messaging callbacks and passes them to a MessagingServiceImpl built in
 * onCreate. Token refreshes are forwarded with the provider tag "GOOGLE" only when Google Play
 * services report SUCCESS, and data messages with at least one entry are passed on as a map.
 * onCreate must run first, since both callbacks rely on the injected fields and the helper created
 * there.
 */
package lv.inbox.mailapp;

import android.accounts.AccountManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import javax.inject.Inject;

import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";
    public static final String FROM_PUSH = "from_push";
    /**
     * Built by concatenation, giving the string "notification.NEW_MAIL".
     */
    public static final String NEW_MAIL = "notification."+"NEW_MAIL";

    @Inject protected Prefs prefs;
    @Inject protected AppConf appConf;
    @Inject protected PushApiService.Factory pushServiceFactory;
    @Inject protected AccountManager am;

    /**
     * Created in onCreate; callbacks before that would find it null.
     */
    MessagingServiceImpl messagingService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate() and before the helper is built; the helper injects
        // its own fields separately through the same component.
        MailAppApplication.getComponent(getApplicationContext()).inject(this);
        messagingService = new MessagingServiceImpl(getApplicationContext());
    }

    @Override
    public void onNewToken(String token) {
        // Returns before super.onNewToken, so when Play services are unavailable the token is
        // neither passed to the base class nor registered.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) != ConnectionResult.SUCCESS) return;
        super.onNewToken(token);
        Log.e("NEW_TOKEN from FMS", "token refreshed");
        new StringBuilder()
                .append("Refreshed token: ")
                .append(token);
        messagingService.onNewToken(token, "GOOGLE");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new StringBuilder()
                .append("From: ")
                .append(remoteMessage.getFrom());
        // Empty data maps are not forwarded, so the sync-all branch for empty maps in
        // MessagingServiceImpl is not reached from this caller.
        if (remoteMessage.getData().size() > 0) {
            new StringBuilder()
                    .append("Message data payload: ")
                    .append(remoteMessage.getData());
            messagingService.onMessage(getApplicationContext(), remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            new StringBuilder()
                    .append("Message Notification Body: ")
                    .append(remoteMessage.getNotification().getBody());
        }
    }
}
