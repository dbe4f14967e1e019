package lv.inbox.mailapp.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.util.Prefs;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Receives "notification.CLEAR_NOTIFICATION", sent whenever an app screen comes to the front: the
 * new-mail notifications are removed, their counter and pending row ids cleared, and a badge that
 * counts new mail removed.
 */
public class NotificationRemovalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Prefs prefs = MailAppApplication.getComponent(context).prefs();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new NotificationCounter(context).reset();
        prefs.deletePendingRowids();
        if (prefs.badge() == Prefs.BADGE_RECENT) {
            ShortcutBadger.removeCount(context);
        }
    }
}
