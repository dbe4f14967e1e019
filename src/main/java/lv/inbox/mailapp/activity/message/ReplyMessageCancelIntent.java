/*
 * Trashes the message behind a notification on the service's worker thread. Each intent carries
 * the notification id under key_notify_id, which also serves as the envelope row id, and the
 * account under ACCOUNT. onCreate injects the envelope source factory and AppConf before any
 * intent is handled. onHandleIntent then cancels the notification, moves the row to trash, clears
 * a lone remaining notification and drops the id from the pending row ids.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;

public class ReplyMessageCancelIntent extends IntentService {
    private static final String TAG = ReplyMessageCancelIntent.class.getName();
    private static int threadId = 0;
    @Inject
    protected RXEnvelopeDataSource.Factory rxenvelopeDatasource;
    @Inject
    protected AppConf appConf;
    private boolean serviceIsActive;

    public ReplyMessageCancelIntent() {
        super("ReplyMessageCancelIntent");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MailAppApplication.getComponent(getApplicationContext()).inject(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            threadId = startId;
            if (startId == 1) {
                Thread.sleep(400);
            }
        } catch (InterruptedException ex) {
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        int threadIdCurrent = 1;
        // Work runs for every queued intent, one at a time on the worker thread.
        {
                serviceIsActive = true;
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // -1 when the extra is missing.
                int notifyId = intent.getIntExtra("key_notify_id", -1);
                // On Nougat and later, an intent whose notification is no longer showing returns
                // here, so nothing is trashed; on older systems the work always goes ahead.
                if (AndroidUtils.isPostNougat() && MessageUtils.isDeletedNotification(manager, notifyId)) {
                    return;
                }
                manager.cancel(notifyId);
                moveToTrash(notifyId, (Account) intent.getParcelableExtra("ACCOUNT"));
                MessageUtils.deleteSummeryNotification(manager);
                MessageUtils.deleteNewRowId(getApplicationContext(), notifyId);
        }
    }

    private void moveToTrash(int rowId, Account account) {
        MessageUtils.moveToTrash(
                this, appConf, new long[]{rowId}, account, rxenvelopeDatasource.create(account.name));
    }
}
