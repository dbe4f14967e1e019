/*
 * Sets up the app's notification channels on Android O and later. There is a high-importance
 * default channel, whose id is "default" plus a random UUID, and a low-importance channel with the
 * fixed id "silent". init creates the default channel only if none with the "default" prefix
 * exists, and it creates the silent channel every time. To change the sound, recreate deletes the
 * channels matching a prefix and builds a new default channel with a fresh id, because a channel's
 * sound cannot be changed once the channel exists. findDefaultChannel finds the current default id
 * by its prefix.
 */
package lv.inbox.mailapp.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.Prefs;

public class ChannelManager {

    /**
     * This value is a prefix, not a full id: createId appends "_" and a UUID to it.
     */
    public static String DEFAULT_NOTIFICATION_CHANNEL = "default";
    public static String SILENT_NOTIFICATION_CHANNEL = "silent";

    public static void init(Context context) throws SecurityException {
        // Notification channels exist only from API 26, so on older versions nothing is created.
        if (!AndroidUtils.isPostO()) {
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Skips creation when a default channel already exists, so each init does not add another
        // one with a new UUID and the existing sound is kept.
        if (findDefaultChannel(context) == null) {
            manager.createNotificationChannel(createDefault(context, null));
        }
        // Runs on every init. Creating a channel whose id already exists does not add a duplicate.
        manager.createNotificationChannel(createSilent(context));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String findDefaultChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        for (NotificationChannel channel : channels) {
            // Matches by prefix because the full id ends in a random UUID. It returns the first
            // match in the manager's list order, or null if none matches.
            if (channel.getId().startsWith(DEFAULT_NOTIFICATION_CHANNEL)) {
                return channel.getId();
            }
        }

        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void recreate(Context context, String defaultChannelId, String tone) throws SecurityException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        remove(context, defaultChannelId);
        manager.createNotificationChannel(createDefault(context, tone));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void remove(Context context, String defaultChannelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        for (NotificationChannel channel : channels) {
            // Deletes every channel that matches, not just the first one.
            if (channel.getId().startsWith(defaultChannelId)) {
                notificationManager.deleteNotificationChannel(channel.getId());
            }
        }
    }

    private static String createId(String prefix) {
        // For example, the result is "default_" followed by a 36-character UUID string; each call
        // gives a new id.
        return prefix + "_" + UUID.randomUUID().toString();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createDefault(Context context, String uri) throws SecurityException {
        NotificationChannel androidChannel = new NotificationChannel(createId(DEFAULT_NOTIFICATION_CHANNEL),
                context.getString(R.string.push_notifications), NotificationManager.IMPORTANCE_HIGH);

        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(true);
        // Sets whether notifications posted to this channel can appear as badges on the launcher
        androidChannel.setShowBadge(true);
        // The description holds the current time, so it differs each time a channel is built.
        androidChannel.setDescription("Updated " + Calendar.getInstance().getTime().toString());

        Prefs prefs = MailAppApplication.getComponent(context).prefs();
        Uri soundUri = null;
        // The sound is chosen in this order: the explicit uri string, then the tone saved in
        // Prefs, then the system's actual default notification ringtone.
        if (uri != null) {
            soundUri = Uri.parse(uri);
        } else if (prefs.getNotificationTone() != null) {
            soundUri = prefs.getNotificationTone();
        } else {
            soundUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        }

        // Sets the notification sound and attributes
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                .build();
        // Set ringtone
        androidChannel.setSound(soundUri, audioAttributes);
        return androidChannel;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createSilent(Context context) {
        // The id is fixed, unlike the default channel's, so init can create this channel on every
        // run without piling up copies. No sound or vibration is configured for it.
        NotificationChannel androidChannel = new NotificationChannel(SILENT_NOTIFICATION_CHANNEL,
                context.getString(R.string.silence), NotificationManager.IMPORTANCE_LOW);
        // Sets whether notifications posted to this channel can appear as badges on the launcher
        androidChannel.setShowBadge(true);
        return androidChannel;
    }
}
