/*
 * Forwards each log call to Timber under the given tag and adds the current keys from setKey to
 * every message, as in "sync failed, keys: {user=abc}". The keys live in a concurrent map, so
 * threads can set and read them at the same time; flush does nothing.
 */
package lv.inbox.mailapp.util.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class LogcatLogger implements Logger {
    /**
     * Each key keeps only its latest value. ConcurrentHashMap throws a NullPointerException for a
     * null key or value.
     */
    private Map<String, String> keys = new ConcurrentHashMap<>();

    @Override
    public void setKey(String key, String value) {
        this.keys.put(key, value);
    }

    @Override
    public void w(String tag, String message, Throwable error) {
        //noinspection ConstantConditions
        Timber.tag(tag).w(message + ", keys: " + keys.toString(), error);
    }

    @Override
    public void e(String tag, String message, Throwable error) {
        //noinspection ConstantConditions
        Timber.tag(tag).e(message + ", keys: " + keys.toString(), error);
    }

    @Override
    public void w(String tag, String message) {
        //noinspection ConstantConditions
        Timber.tag(tag).w(message + ", keys: " + keys.toString());
    }

    @Override
    public void e(String tag, String message) {
        //noinspection ConstantConditions
        Timber.tag(tag).e(message + ", keys: " + keys.toString());
    }

    @Override
    public void i(String tag, String message) {
        //noinspection ConstantConditions
        Timber.tag(tag).i(message + ", keys: " + keys.toString());
    }

    @Override
    public void d(String tag, String message) {
        //noinspection ConstantConditions
        Timber.tag(tag).d(message + ", keys: " + keys.toString());
    }

    @Override
    public void flush() {
    }
}
