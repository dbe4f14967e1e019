/*
 * A Timber tree that forwards error and assert logs to Crashlytics as "priority/tag: message"
 * lines, such as "6/Mail: failed". Any attached throwable is reported as a non-fatal exception.
 */
package lv.inbox.mailapp.util.log;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {
    private final FirebaseCrashlytics crashlytics;

    public CrashlyticsTree() {
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    @Override
    public boolean isLoggable(String tag, int priority) {
        // Log.ERROR is 6 and Log.ASSERT is 7, so warnings and lower levels are dropped before log
        // runs.
        return priority >= Log.ERROR;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        crashlytics.log(priority + "/" + tag + ": " + message);

        if (t!=null) {
            crashlytics.recordException(t);
        }
    }
}
