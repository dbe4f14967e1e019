/*
 * Turns each new-mail broadcast into one notification, after checking the global push switch, the
 * extras and the folder's push flag. State shared between broadcasts lives in Prefs and
 * NotificationCounter. The pending row ids feed the summary's open intent, the counter decides
 * whether a summary is needed and drives the badge, and the stored threshold time limits how often
 * a sound plays. Every notification is built through base, so the message and the summary share
 * the same channel, group and sound rules, and the summary's lines are rebuilt each time from the
 * notifications still on screen.
 */
package lv.inbox.mailapp.notification;

import android.accounts.Account;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.NotificationRoutingActivity;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.activity.message.ReplyMessageCancelIntent;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.MailAppDatabase;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Receives "mailapp.new_mail" (one broadcast per new message of a push sync) and shows a
 * notification for the message, with Reply and Delete actions. The notification id is the
 * envelope row id; once several are shown they are grouped under a summary with id
 * SUMMARY_NOTIFICATION_ID. Folders whose push is switched off get no notification.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * Also the request code of the summary's PendingIntent.
     */
    public static final int SUMMARY_NOTIFICATION_ID = 100;
    public static final String GROUP_NEW_MAIL = "lv.inbox.mailapp.NEW_MAIL";
    /**
     * Extra telling the reply and delete targets which notification they came from.
     */
    public static final String KEY_NOTIFY_ID = "key_notify_id";

    /**
     * UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent; IMMUTABLE is
     * required on Android 12 and later unless mutability is declared.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    @Override
    public void onReceive(Context context, Intent intent) {
        Prefs prefs = MailAppApplication.getComponent(context).prefs();
        Account account = intent.getParcelableExtra("ACCOUNT");
        String folder = intent.getStringExtra("PUSH_MAILBOX");
        Envelope envelope = (Envelope) intent.getSerializableExtra("ENVELOPE");
        // -1 marks a missing row id, so the check below rejects it.
        long rowId = intent.getLongExtra(EnvelopeListFragment.ENVELOPE_ROWID, -1);
        // Any failed check drops the broadcast before Prefs or the counter change.
        if (!prefs.isPushEnabled() || account == null || envelope == null || rowId < 0
                || !isPushEnabledFor(context, account, folder)) {
            return;
        }

        // Recorded before notifying, so the summary's open intent lists this message too.
        prefs.putPengingRowid(rowId);
        // The count including this message; it is 1 for the first message counted, which shows no
        // summary.
        int count = new NotificationCounter(context).increment();
        // Narrowed to int because notify ids and request codes are ints; the one id ties the
        // notification to its three PendingIntents.
        int notifyId = (int) rowId;

        // In quiet time the silent channel is used; otherwise the sound plays at most once per
        // threshold period.
        boolean quiet = prefs.isQuietTime();
        long now = System.currentTimeMillis();
        // With a threshold of 60000 ms and the last alert at t, a message at t+30000 is silent and
        // t stays stored; one at t+60000 alerts and stores its own time.
        boolean alert = !quiet && now - prefs.getThreshold() >= prefs.getThresholdBetweenNotificationsMiliseconds();
        if (alert) {
            prefs.storeThreshold(now);
        }
        String channel = channelFor(context, quiet);

        EmailAddress from = envelope.getFirstAddress();
        String title = from != null ? from.getPersonal() : account.name;
        String subject = envelope.getSubjectWithDefault(context.getString(R.string.no_subject));

        Bundle extras = new Bundle();
        // Kept on the notification itself, so they can be read back from the shown notification
        // later.
        extras.putLong("MESSAGE_UID", envelope.getMsguid());
        extras.putString("PUSH_MAILBOX", folder);

        Intent open = new Intent(context, NotificationRoutingActivity.class);
        // Copies every incoming extra, so the routing activity gets the same account, folder,
        // envelope and row id.
        open.putExtras(intent);
        // A single id, so opening one notification covers only its message; the summary passes all
        // pending ids instead.
        open.putExtra("NEW_ROW_IDS", new long[]{rowId});
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent reply = new Intent(context, PushNotificationReplyActivity.class);
        reply.putExtras(intent);
        reply.putExtra(KEY_NOTIFY_ID, notifyId);
        reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent delete = new Intent(context, ReplyMessageCancelIntent.class);
        delete.putExtra(KEY_NOTIFY_ID, notifyId);
        delete.putExtra("ACCOUNT", account);

        // All three PendingIntents use notifyId as their request code, so each message keeps its
        // own intents instead of UPDATE_CURRENT overwriting another message's extras.
        NotificationCompat.Builder message = base(context, channel, alert, prefs)
                .setContentTitle(title)
                .setContentText(subject)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                .setSubText(account.name)
                .setWhen(envelope.getDateTime() != null ? envelope.getDateTime().getTime() : now)
                .setShowWhen(true)
                .addExtras(extras)
                .setContentIntent(PendingIntent.getActivity(context, notifyId, open, FLAGS))
                .addAction(R.drawable.ic_action_reply, context.getString(R.string.reply),
                        PendingIntent.getActivity(context, notifyId, reply, FLAGS))
                .addAction(R.drawable.ic_action_delete, context.getString(R.string.delete),
                        PendingIntent.getService(context, notifyId, delete, FLAGS));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, message.build());

        // From the second counted message on, the summary is posted or replaced; a single message
        // stands alone.
        if (count > 1) {
            manager.notify(SUMMARY_NOTIFICATION_ID, summary(context, manager, channel, prefs, count, intent));
        }

        // Only the recent-badge mode shows this counter on the launcher icon.
        if (prefs.badge() == Prefs.BADGE_RECENT) {
            ShortcutBadger.applyCount(context, count);
        }
    }

    private NotificationCompat.Builder base(Context context, String channel, boolean alert, Prefs prefs) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(ContextCompat.getColor(context, R.color.notify_color))
                .setCategory(NotificationCompat.CATEGORY_EMAIL)
                .setGroup(GROUP_NEW_MAIL)
                .setAutoCancel(true);
        // The summary always passes false here, so only a message notification can make a sound.
        if (!alert) {
            builder.setSilent(true);
        } else if (!AndroidUtils.isPostO() && prefs.getNotificationTone() != null) {
            // Before channels the tone is set on each notification.
            builder.setSound(prefs.getNotificationTone());
        }
        return builder;
    }

    /**
     * The summary lists the titles and subjects of the notifications that are still shown.
     */
    private android.app.Notification summary(Context context, NotificationManager manager, String channel,
                                             Prefs prefs, int count, Intent intent) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // Only notifications still shown are listed, so dismissed messages drop out of the
        // summary.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Bundle extras = shown.getNotification().extras;
            // Skips the previous summary itself and anything outside the new-mail group.
            if (shown.getId() != SUMMARY_NOTIFICATION_ID && GROUP_NEW_MAIL.equals(shown.getNotification().getGroup())) {
                style.addLine(extras.getCharSequence(NotificationCompat.EXTRA_TITLE) + "  "
                        + extras.getCharSequence(NotificationCompat.EXTRA_TEXT));
            }
        }
        String title = context.getString(R.string.new_messages);
        style.setBigContentTitle(title);

        Intent open = new Intent(context, NotificationRoutingActivity.class);
        open.putExtras(intent);
        // Every row id that Prefs still holds from putPengingRowid, so opening the summary covers
        // all of those messages.
        open.putExtra("NEW_ROW_IDS", prefs.getPengingRowIds());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return base(context, channel, false, prefs)
                .setContentTitle(title)
                .setContentText(String.valueOf(count))
                .setNumber(count)
                .setStyle(style)
                .setGroupSummary(true)
                .setContentIntent(PendingIntent.getActivity(context, SUMMARY_NOTIFICATION_ID, open, FLAGS))
                .build();
    }

    private String channelFor(Context context, boolean quiet) {
        // Before Android O there are no channels, so a fixed id is returned and the builder's
        // silent and sound settings do the work.
        if (!AndroidUtils.isPostO()) {
            return ChannelManager.DEFAULT_NOTIFICATION_CHANNEL;
        }
        // Makes sure the channels exist before one is named.
        ChannelManager.init(context);
        return quiet ? ChannelManager.SILENT_NOTIFICATION_CHANNEL : ChannelManager.findDefaultChannel(context);
    }

    /**
     * Reads the folder's push flag from the folder table; a folder not stored yet counts as on.
     */
    private boolean isPushEnabledFor(Context context, Account account, String folder) {
        // Without a folder extra the flag cannot be looked up, so the message is allowed.
        if (folder == null) {
            return true;
        }
        // The values are bound as parameters, so folder names containing quotes need no escaping.
        try (Cursor cursor = MailAppDatabase.Companion.getDatabase(context).getOpenHelper().getReadableDatabase()
                .query("SELECT push_enabled FROM folder WHERE account = ? AND fullname = ?",
                        new Object[]{account.name, folder})) {
            // No row gives true, push_enabled 0 gives false, and any other value gives true.
            return !cursor.moveToFirst() || cursor.getInt(0) != 0;
        }
    }
}
