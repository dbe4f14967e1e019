/*
 * Sends the app's log calls to Firebase Crashlytics. Every level writes only the message text into
 * the Crashlytics log, and setKey stores a custom key. flush records a marker exception, so the
 * lines logged so far are sent with a non-fatal report.
 */
package lv.inbox.mailapp.util.log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger implements Logger {
    private final FirebaseCrashlytics crashlytics;

    public CrashlyticsLogger() {
        // This is the shared default Crashlytics instance, so every logger writes to one log
        // buffer and one key set.
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    @Override
    public void w(String tag, String message) {
        crashlytics.log(message);
    }

    @Override
    public void e(String tag, String message) {
        crashlytics.log(message);
    }

    @Override
    public void setKey(String key, String value) {
        crashlytics.setCustomKey(key, value);
    }

    @Override
    public void w(String tag, String message, Throwable error) {
        crashlytics.log(message);
    }

    @Override
    public void e(String tag, String message, Throwable error) {
        crashlytics.log(message);
    }

    @Override
    public void flush() {
        crashlytics.recordException(new Exception("DEBUG MESSAGES"));
    }

    @Override
    public void i(String tag, String message) {
        crashlytics.log(message);
    }

    @Override
    public void d(String tag, String message) {
        crashlytics.log(message);
    }
}
