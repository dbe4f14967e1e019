/*
 * Reads and writes outbox rows through the ContentResolver at the outbox URI that
 * InboxContentUriResolver derives from AppConf, rather than opening the database directly. Every
 * write (add, updateStatus, deleteByAccount, delete) is followed by notifyChange on that URI, so
 * observers such as the CursorLoader from getCursorLoader can reload. The cursor-returning queries
 * sort by last_try_datetime descending and leave closing the cursor to the caller. size and
 * findById close their own cursors, and findById hands row-to-object conversion to
 * OutboxHelper.cursorToItem.
 */
package lv.inbox.mailapp.dal.outbox;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.google.gson.Gson;

import java.util.Date;

import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.util.AppConf;

import static lv.inbox.mailapp.dal.outbox.OutboxTable.ALL_COLUMNS;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ACCOUNT;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_DATETIME;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ID;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_LAST_ERROR;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_SEND_ON;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_STATUS;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_TRIES_COUNT;

public class OutboxDataSource {

    private final Context context;
    private final ContentResolver contentResolver;
    private final Uri uri;
    private final AppConf appConf;

    /**
     * The URI is resolved once here and kept in a final field, so an existing instance keeps using
     * it even if what AppConf returns later changes.
     */
    public OutboxDataSource(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.appConf = new AppConf(context);
        uri = InboxContentUriResolver.getOutboxUri(appConf);
    }

    /**
     * toContentValues leaves out the row id, so the insert decides the new _id; the URI returned
     * by insert is not kept, so this method gives the caller no way to learn that id.
     */
    public void add(OutboxItem outboxItem) {
        contentResolver.insert(uri, outboxItem.toContentValues());
        contentResolver.notifyChange(uri, null);
    }

    /**
     * Filters on the account name only, not its type; for example, two Account objects with the
     * same name but different types return the same rows.
     */
    public Cursor getCursorBy(Account account) {
        return contentResolver.query(uri, OutboxTable.ALL_COLUMNS, COLUMN_ACCOUNT+" = ?",
                new String[]{account.name}, COLUMN_DATETIME+" DESC");
    }

    public Cursor getCursorAll(){
        return contentResolver.query(uri, OutboxTable.ALL_COLUMNS, null, null, COLUMN_DATETIME+" DESC");
    }

    public CursorLoader getCursorLoader() {
        return new CursorLoader(context, uri, OutboxTable.ALL_COLUMNS, null, null, COLUMN_DATETIME+" DESC");
    }

    /**
     * Picks rows that are due and not exhausted: send_on at or before the current time in epoch
     * milliseconds, and tries_count at most 10. A row with send_on one second in the future is
     * skipped until that second passes, and a row with tries_count 10 is still returned while one
     * with 11 is not. Status is not part of the filter, so the row's status does not affect
     * whether it is returned.
     */
    public Cursor queryQueued() {
        return contentResolver.query(uri, OutboxTable.ALL_COLUMNS,
                COLUMN_SEND_ON + " <= ? AND " + COLUMN_TRIES_COUNT + " <= 10",
                new String[]{Long.toString(new Date().getTime())}, COLUMN_DATETIME + " DESC");
    }

    /**
     * Status is always written, but tries_count and last_error change only when a positive count
     * or a non-null error is given. For example, updateStatus(5, STATUS_PROCESSING, 0, null)
     * changes only row 5's status and keeps its previous count and error.
     */
    public void updateStatus(long id, int status, int triesCount, String lastError) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        if (triesCount > 0) {
            values.put(COLUMN_TRIES_COUNT, triesCount);
        }
        if (lastError != null) {
            values.put(COLUMN_LAST_ERROR, lastError);
        }
        contentResolver.update(uri, values, COLUMN_ID + " = ?", new String[]{Long.toString(id)});
        contentResolver.notifyChange(uri, null);
    }

    public void deleteByAccount(String account){
        contentResolver.delete(uri, COLUMN_ACCOUNT + " = ?", new String[]{account});
        contentResolver.notifyChange(uri, null);
    }

    /**
     * Issues one delete per id and a single notifyChange after the loop, so observers reload once;
     * an empty array deletes nothing but still notifies.
     */
    public void delete(long[] ids) {
        for (long id : ids) {
            contentResolver.delete(uri, COLUMN_ID + " = ?", new String[]{Long.toString(id)});
        }
        contentResolver.notifyChange(uri, null);
    }

    private String[] longArrToStringArr(long[] longs) {
        String[] strings = new String[longs.length];
        for (int i = 0; i < longs.length; i++) {
            strings[i] = Long.toString(longs[i]);
        }
        return strings;
    }

    /**
     * Projects only _id because just the row count is needed, and closes the cursor in finally so
     * it is released even if getCount throws.
     */
    public int size(Account account){
        Cursor cursor = contentResolver.query(uri,
                new String[]{COLUMN_ID},
                COLUMN_ACCOUNT+" = ?",
                new String[]{account.name},
                null);
        try{
            return cursor.getCount();
        }
        finally {
            cursor.close();
        }

    }

    /**
     * The cursor can be closed in finally before the result is used because cursorToItem copies
     * the row's values into a standalone OutboxItem.
     */
    public OutboxItem findById(long id) {
        Cursor cursor = contentResolver.query(uri, ALL_COLUMNS, COLUMN_ID + " = ? ",
                new String[]{Long.toString(id)}, null);
        try {
            cursor.moveToFirst();
            return OutboxHelper.cursorToItem(cursor, new Gson());
        } finally {
            cursor.close();
        }

    }
}
