/*
 * Routes a tapped new-mail notification. When the extras contain NEW_ROW_IDS, it reads the pending
 * row ids from prefs and opens MainActivity if there are several, or MessageActivity if there are
 * zero or one, passing the original extras along. Otherwise it just finishes, so it never stays on
 * screen.
 */
package lv.inbox.mailapp.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import java.util.Arrays;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.activity.main.MainActivity;
import lv.inbox.mailapp.activity.message.MessageActivity;
import lv.inbox.mailapp.notification.NotificationCounter;

public class NotificationRoutingActivity extends Activity {

    private static final String TAG = "lv.inbox.mailapp.activity.NotificationRoutingActivity";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        Bundle extras = intent.getExtras();

        if (extras != null && extras.get("NEW_ROW_IDS") != null) {
            NotificationManager notificationManager = (NotificationManager)
                    this.getSystemService(NOTIFICATION_SERVICE);

            // The routing uses the ids stored in prefs, not the NEW_ROW_IDS value itself, which
            // only has to be present.
            long[] rowids = MailAppApplication.getComponent(getApplicationContext()).prefs().getPengingRowIds();

            MailAppApplication.LOG.d(TAG, "Found rowids: " + rowids.length + ", " + Arrays.toString(rowids));
            Intent newIntent;
            // Example: three pending ids reset the counter, cancel all notifications and open the
            // list screen rather than one message.
            if (rowids.length > 1) {
                NotificationCounter notificationCounter = new NotificationCounter(this);
                notificationCounter.reset();
                notificationManager.cancelAll();

                newIntent = new Intent(this, MainActivity.class);
                newIntent.putExtras(extras);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                newIntent = new Intent(this, MessageActivity.class);

                // With zero ids MessageActivity still opens, but without an envelope row id in its
                // extras.
                if (rowids.length > 0) {
                    extras.putLong(EnvelopeListFragment.ENVELOPE_ROWID, rowids[0]);
                }

                newIntent.putExtras(extras);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(newIntent);

            // Finishing keeps this routing screen out of the back stack.
            finish();
        } else {
            finish();
        }
    }
}
