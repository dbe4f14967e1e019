package lv.inbox.mailapp.sync.contacts;

/**
 * Thrown when a lookup in the local content provider finds no matching record.
 */
public class RecordNotFoundException extends LocalStorageException {
    private static final long serialVersionUID = 4961024282198632578L;
    /**
     * Every instance shares this message; only the cause can differ.
     */
    private static final String detailMessage = "Record not found in local content provider";

    /**
     * Constructs a new {@code Exception} with a fixed detail message and the
     * given cause.
     */
    public RecordNotFoundException(Throwable cause) {
        super(detailMessage, cause);
    }

    /**
     * Constructs a new {@code Exception} with a fixed detail message.
     */
    public RecordNotFoundException() {
        super(detailMessage);
    }
}
