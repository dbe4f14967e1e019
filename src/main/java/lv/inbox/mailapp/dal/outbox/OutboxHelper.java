/*
 * Turns the current row of an outbox cursor into an OutboxItem, the reverse of
 * OutboxItem.toContentValues. The JSON text columns (payload, recipients, sender) are parsed with
 * the Gson the caller supplies. Epoch-millisecond columns become Date objects, and the integer
 * attachment flag becomes a boolean.
 */
package lv.inbox.mailapp.dal.outbox;

import android.database.Cursor;

import com.google.gson.Gson;

import java.util.Date;

import javax.mail.inbox.InternetAddress;

import lv.inbox.mailapp.activity.outbox.service.MessageQueueingTask;

import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ACCOUNT;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ACTION;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ATTACHMENT_DATA_NETWORK;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_DATETIME;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ENV_SUBJECT;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ENV_TO;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_FOLDER;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_FROM_EMAIL;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_HAS_ATTACHMENT;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_ID;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_LAST_ERROR;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_MSGUID;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_PAYLOAD;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_SEND_ON;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_STATUS;
import static lv.inbox.mailapp.dal.outbox.OutboxTable.COLUMN_TRIES_COUNT;

public class OutboxHelper {
    /**
     * Reads whatever row the cursor currently points at without moving it, so callers must
     * position it first, as findById does with moveToFirst. Columns are looked up by name rather
     * than by position. The cursor therefore needs every column read here, which a query with
     * OutboxTable.ALL_COLUMNS provides, but their order does not matter.
     */
    public static OutboxItem cursorToItem(Cursor cursor, Gson gson) {
        String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
        MessageQueueingTask.MessageData payload =
                gson.fromJson(cursor.getString(cursor.getColumnIndex(COLUMN_PAYLOAD)), MessageQueueingTask.MessageData.class);
        InternetAddress[] tos =
                gson.fromJson(cursor.getString(cursor.getColumnIndex(COLUMN_ENV_TO)), InternetAddress[].class);
        InternetAddress[] fromEmail =
                gson.fromJson(cursor.getString(cursor.getColumnIndex(COLUMN_FROM_EMAIL)), InternetAddress[].class);
        // Both dates are stored as milliseconds since the epoch, matching the getTime() values
        // written by toContentValues; a stored 0 becomes the epoch instant itself.
        Date lastTry = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_DATETIME)));
        Date sendOn = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_SEND_ON)));
        String folder = cursor.getString(cursor.getColumnIndex(COLUMN_FOLDER));
        long msgUid = cursor.getLong(cursor.getColumnIndex(COLUMN_MSGUID));
        int attachNet = cursor.getInt(cursor.getColumnIndex(COLUMN_ATTACHMENT_DATA_NETWORK));
        // Only the exact value 1 counts as true, so 0 and 2 both give false.
        boolean hasAttach = cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_ATTACHMENT))==1;
        // Arguments are positional and several share a type (the two InternetAddress arrays and
        // the int fields), so swapping two of them would still compile. This order must match
        // OutboxItem's constructor exactly.
        return new OutboxItem(
                cursor.getLong(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_ACTION)),
                account,
                payload,
                cursor.getString(cursor.getColumnIndex(COLUMN_ENV_SUBJECT)),
                tos,
                lastTry,
                cursor.getInt(cursor.getColumnIndex(COLUMN_TRIES_COUNT)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)),
                cursor.getString(cursor.getColumnIndex(COLUMN_LAST_ERROR)),
                sendOn,
                folder,
                msgUid,
                attachNet,
                hasAttach,
                fromEmail);
    }
}
