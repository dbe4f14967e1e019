/*
 * Receives Huawei Mobile Services push callbacks and hands them to a shared MessagingServiceImpl,
 * which onCreate builds with the application context before any callback can use it. New tokens
 * are forwarded tagged as coming from HMS, and data payloads are forwarded as a map, while a
 * notification body is only logged.
 */
package lv.inbox.mailapp;

import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class MyHmsMessagingService extends HmsMessageService {

    private static final String TAG = "MyHmsMessagingService";

    MessagingServiceImpl messagingService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both callbacks below dereference this delegate, so it has to exist before HMS delivers
        // anything.
        messagingService = new MessagingServiceImpl(getApplicationContext());
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.e("NEW_TOKEN from HMS", newToken);

        // "HMS" tells the delegate which push provider issued this token.
        messagingService.onNewToken(newToken, "HMS");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        MailAppApplication.LOG.d(TAG, "From: " + remoteMessage.getFrom());

        // Determine whether the remoteMessage contains a data message.
        if (remoteMessage.getDataOfMap().size() > 0) {
            // Process the data message.
            MailAppApplication.LOG.d(TAG, "Message data payload: " + remoteMessage.getDataOfMap());

            // Only a non-empty data map reaches the delegate; a message that carries just a
            // notification part is logged and goes no further.
            messagingService.onMessage(getApplicationContext(), remoteMessage.getDataOfMap());
        }
        // Determine whether the remoteMessage contains a notification message.
        if (remoteMessage.getNotification() != null) {
            // Get the notification message body.
            MailAppApplication.LOG.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

}
