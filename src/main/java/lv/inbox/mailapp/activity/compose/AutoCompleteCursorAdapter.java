/*
 * Binds each suggestion row from the cursor with the from/to column mapping, and converts the row
 * at a position into an object only when getItem is asked for it.
 */
package lv.inbox.mailapp.activity.compose;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import lv.inbox.mailapp.dal.contact.ContactDataSource;

/**
 * Contact suggestions for the recipient fields. The rows are bound from the contact cursor, but
 * an item is handed out as a Contact, because ContactsCompletionView turns the chosen item itself
 * into its token.
 */
public class AutoCompleteCursorAdapter extends SimpleCursorAdapter {

    /**
     * Used only to turn the current cursor row into a Contact.
     */
    private final ContactDataSource contactDataSource;

    public AutoCompleteCursorAdapter(ContactDataSource contactDataSource, Context context, int layout, Cursor c,
                                     String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.contactDataSource = contactDataSource;
    }

    @Override
    public Object getItem(int position) {
        // CursorAdapter.getItem moves the cursor to position and returns it, so cursorToContact
        // reads that row. When no valid cursor is set, getItem gives null, and this method passes
        // the null on.
        Cursor cursor = (Cursor) super.getItem(position);
        return cursor == null ? null : contactDataSource.cursorToContact(cursor);
    }
}
