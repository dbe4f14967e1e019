package lv.inbox.mailapp.notification;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

import javax.inject.Inject;
import javax.mail.inbox.InternetAddress;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.message.MessageUtils;
import lv.inbox.mailapp.activity.outbox.service.MessageQueueingTask;
import lv.inbox.mailapp.dal.outbox.OutboxDataSource;
import lv.inbox.mailapp.dal.outbox.OutboxItem;
import lv.inbox.mailapp.rest.model.ComposeAttachment;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.util.AppConf;

/**
 * Quick reply from a new-mail notification: asks for the text and puts the reply to the sender
 * into the outbox, from where the next sync delivers it. The notification is removed once the
 * reply is queued.
 */
public class PushNotificationReplyActivity extends Activity {

    /**
     * Outbox action of a reply: sent with a reference to the original message, which gets the
     * ANSWERED flag.
     */
    private static final int ACTION_REPLY = 1;

    @Inject
    protected AppConf appConf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MailAppApplication.getComponent(getApplicationContext()).inject(this);

        final Account account = getIntent().getParcelableExtra("ACCOUNT");
        final Envelope envelope = (Envelope) getIntent().getSerializableExtra("ENVELOPE");
        final int notifyId = getIntent().getIntExtra(NotificationBroadcastReceiver.KEY_NOTIFY_ID, -1);
        if (account == null || envelope == null || envelope.getFirstAddress() == null) {
            finish();
            return;
        }

        final EditText input = new EditText(this);
        input.setHint(R.string.reply_message);
        input.setMinLines(3);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.reply) + ": " + envelope.getFirstAddress().getPersonal())
                .setView(input)
                .setPositiveButton(R.string.send, null)
                .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
                .setOnDismissListener(d -> finish())
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // The dialog stays open on an empty reply.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, R.string.message_body_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            queueReply(account, envelope, text);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            MessageUtils.cancelNotificationOnStatusBar(manager, notifyId, getApplicationContext());
            MessageUtils.deleteSummeryNotification(manager);
            Toast.makeText(this, R.string.message_has_been_added_to_outbox, Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }));
        dialog.show();
    }

    private void queueReply(Account account, Envelope envelope, String text) {
        EmailAddress sender = envelope.getFirstAddress();
        InternetAddress[] to = {new InternetAddress(sender.getAddress(), sender.getPersonal())};
        String subject = envelope.getSubject() == null ? "Re: " : "Re: " + envelope.getSubject();
        int network = MailAppApplication.getComponent(getApplicationContext()).prefs().getAttachmentDataNewtork();
        MessageQueueingTask.MessageData data = new MessageQueueingTask.MessageData(
                "", to, new InternetAddress[0], new InternetAddress[0], subject, text,
                new ComposeAttachment[0], envelope.getFolder(), envelope.getMsguid(), network,
                new InternetAddress[]{new InternetAddress(account.name, "")});

        Date now = new Date();
        new OutboxDataSource(getApplicationContext()).add(new OutboxItem(-1L, ACTION_REPLY, account.name,
                data, subject, to, now, 0, 1, null, now, envelope.getFolder(), envelope.getMsguid(),
                network, false, data.emailFrom));

        // Same request as after composing: deliver the outbox now.
        Bundle extras = new Bundle();
        extras.putInt("SYNC_KEY", 1024);
        MailSyncAdapter.requestSync(account, appConf.getContentAuthority(), extras, getApplicationContext());
    }
}
