/*
 * Callers depend on this interface rather than on a log backend, so the backend is chosen wherever
 * a Logger is supplied. w and e each also come in a form that takes a Throwable.
 */
package lv.inbox.mailapp.util.log;

/**
 * Logging abstraction for the sync code. Keys set with setKey describe the current context (e.g.
 * the account) and accompany later messages where the implementation supports it.
 */
public interface Logger {
    void setKey(String key, String value);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void w(String tag, String message, Throwable error);

    void e(String tag, String message);

    void e(String tag, String message, Throwable error);

    /**
     * Pushes out whatever the implementation buffers.
     */
    void flush();
}
