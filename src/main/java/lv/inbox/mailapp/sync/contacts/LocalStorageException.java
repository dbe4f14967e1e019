/*
 * Checked exception for local contact storage failures, carrying a message, a cause or both, so
 * callers must catch or declare it explicitly.
 */
package lv.inbox.mailapp.sync.contacts;

/**
 * Thrown when the local contact storage (the contacts content provider) cannot be read or
 * written.
 */
public class LocalStorageException extends Exception {
    private static final long serialVersionUID = -7502146395725834318L;

    public LocalStorageException(String message) {
        super(message);
    }

    public LocalStorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public LocalStorageException(Throwable cause) {
        super(cause);
    }
}
