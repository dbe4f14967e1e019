/*
 * Records pending mail operations (move, purge, delete, flag) as rows in an op-log content
 * provider so they can be applied later and retried. Each row holds the account name, a numeric
 * action code from OpLogHelper, and the action serialized to JSON by OpLogHelper.
 * getUnappliedActions reads the current account's rows back in id order. failAction raises a row's
 * failure count and deletes the row once it has reached ten, while removeAction deletes a row
 * outright.
 */
package lv.inbox.mailapp.dal.oplog;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.rest.model.EnvelopeKey;
import lv.inbox.mailapp.util.AppConf;

public class OpLogDataSource {
    private static final String TAG = OpLogDataSource.class.getName();

    /**
     * All reads and writes go through this resolver to the URI from
     * InboxContentUriResolver.getOpLogUri, so they reach the provider and not a database opened
     * here.
     */
    private ContentResolver contentResolver;
    /**
     * Its name scopes every row written here and every row read back by getUnappliedActions.
     */
    private Account account;
    private final AppConf appConf;

    public OpLogDataSource(Context context, Account account, AppConf appConf) {
        this.account = account;
        this.appConf = appConf;
        contentResolver = context.getContentResolver();
    }

    /**
     * Writes one row for the whole msguids array; the failures column is left out and takes its
     * table default of 0.
     */
    public void moveMessage(String fromFolder, String toFolder, long[] msguids) {
        String action_text = OpLogHelper.createMoveAction(account.name, fromFolder, toFolder, msguids);
        ContentValues values = new ContentValues();
        values.put(OpLogTable.COLUMN_ACCOUNT, account.name);
        values.put(OpLogTable.COLUMN_ACTION_CODE, OpLogHelper.ACTION_MOVE);
        values.put(OpLogTable.COLUMN_ACTION, action_text);
        contentResolver.insert(InboxContentUriResolver.getOpLogUri(appConf), values);
    }

    public void purgeAll(String folder) {
        String action_text = OpLogHelper.createPurgeAction(account.name, folder);
        ContentValues values = new ContentValues();
        values.put(OpLogTable.COLUMN_ACCOUNT, account.name);
        values.put(OpLogTable.COLUMN_ACTION_CODE, OpLogHelper.ACTION_PURGE);
        values.put(OpLogTable.COLUMN_ACTION, action_text);
        contentResolver.insert(InboxContentUriResolver.getOpLogUri(appConf), values);
    }

    public void deleteMessagesByFolder(String folder, long[] msguids) {
        String action_text = OpLogHelper.createDeleteAction(account.name, folder, msguids);
        ContentValues values = new ContentValues();
        values.put(OpLogTable.COLUMN_ACCOUNT, account.name);
        values.put(OpLogTable.COLUMN_ACTION_CODE, OpLogHelper.ACTION_DELETE);
        values.put(OpLogTable.COLUMN_ACTION, action_text);
        contentResolver.insert(InboxContentUriResolver.getOpLogUri(appConf), values);
    }

    /**
     * A batch that spans several folders is split into one flag row per folder. For example, keys
     * in INBOX and Sent give two inserts, each with only that folder's uids. The Long objects are
     * unboxed into a primitive array because the JSON payload stores long[].
     */
    public void flagMessage(EnvelopeKey[] keys, int flag, boolean do_flag) {
        Map<String, List<Long>> messages = getMessagesByFolder(keys);
        String action_text;
        ContentValues values;

        for (String folder : messages.keySet()) {
            List<Long> longs = messages.get(folder);
            Long[] objs = (Long[]) longs.toArray(new Long[longs.size()]);
            long[] msguids = new long[objs.length];
            for (int i = 0; i < objs.length; i++) {
                msguids[i] = objs[i];
            }
            action_text = OpLogHelper.createFlagAction(account.name,
                    folder,
                    msguids,
                    flag,
                    do_flag);

            values = new ContentValues();
            values.put(OpLogTable.COLUMN_ACCOUNT, account.name);
            values.put(OpLogTable.COLUMN_ACTION_CODE, OpLogHelper.ACTION_FLAG);
            values.put(OpLogTable.COLUMN_ACTION, action_text);
            contentResolver.insert(InboxContentUriResolver.getOpLogUri(appConf), values);
        }
    }

    /**
     * Removes the action from database
     *
     * @param id id of action in the database
     * @return rows removed
     */
    public int removeAction(long id) {
        return contentResolver.delete(InboxContentUriResolver.getOpLogUri(appConf),
                OpLogTable.COLUMN_ID + " = ?",
                new String[]{Long.toString(id)});
    }

    /**
     * Returns oplog actions for account
     *
     * @return array of actions
     */
    public OpLogHelper.Action[] getUnappliedActions() {
        // Sorting by id ascending returns the actions in the order they were inserted, so they can
        // be replayed in that order.
        Cursor cursor = contentResolver.query(InboxContentUriResolver.getOpLogUri(appConf),
                OpLogTable.ALL_COLUMNS,
                OpLogTable.COLUMN_ACCOUNT + " = ?",
                new String[]{account.name},
                OpLogTable.COLUMN_ID + " ASC");

        try {
            // cursorToArrayOfAction reads columns by position, which only works because
            // ALL_COLUMNS lists id, account, actioncode, action and failures in that order.
            return OpLogHelper.cursorToArrayOfAction(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Groups message uids by folder, keeping input order within each folder; null keys are logged
     * and skipped. For example, (INBOX,5), (Sent,7), (INBOX,9) gives {INBOX=[5,9], Sent=[7]}. The
     * HashMap does not preserve the order of folders.
     */
    public Map<String, List<Long>> getMessagesByFolder(EnvelopeKey[] messages) {
        Map<String, List<Long>> result = new HashMap<>();
        List<Long> tmp;
        for (EnvelopeKey m : messages) {

            if (m != null) {
                tmp = result.get(m.getFolder());
                if (tmp == null) {
                    tmp = new ArrayList<>();
                    tmp.add(m.getMsguid());
                    result.put(m.getFolder(), tmp);
                } else {
                    tmp.add(m.getMsguid());
                }
            } else {
                Log.e(TAG, "Recieved null envelope");
            }
        }

        return result;
    }

    public void failAction(OpLogHelper.Action action) {
        try {
            // Below ten, the count is raised both in memory and in the row. At ten, the next
            // failure deletes the row. So a new action survives ten failures and is removed on the
            // eleventh.
            if (action.failures < 10) {
                ContentValues values = new ContentValues();
                action.failures++;
                values.put(OpLogTable.COLUMN_FAILURES, action.failures);
                contentResolver.update(InboxContentUriResolver.getOpLogUri(appConf), values,
                        OpLogTable.COLUMN_ID + " = ?",
                        new String[]{Long.toString(action.id)});
            } else {
                removeAction(action.id);
            }
        } catch (Exception e) {
            // Errors are only logged, so a caller handling an earlier failure is not interrupted
            // by a second one.
            Log.e(TAG, "Failure to fail action: " + action.id, e);
        }
    }

    public interface Factory {
        OpLogDataSource create(Account account);
    }


}
