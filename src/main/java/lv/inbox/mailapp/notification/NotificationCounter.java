package lv.inbox.mailapp.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Number of new-mail notifications shown since the user last looked at the mail. Kept in its own
 * preferences file so every process sees the same value.
 */
public class NotificationCounter {
    private static final String COUNT = "count";

    private final SharedPreferences prefs;

    public NotificationCounter(Context context) {
        prefs = context.getSharedPreferences(NotificationCounter.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Counts one more notification and returns the new total.
     */
    public synchronized int increment() {
        int count = prefs.getInt(COUNT, 0) + 1;
        prefs.edit().putInt(COUNT, count).commit();
        return count;
    }

    public synchronized void reset() {
        prefs.edit().putInt(COUNT, 0).commit();
    }
}
