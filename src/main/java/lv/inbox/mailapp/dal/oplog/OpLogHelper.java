/*
 * Turns op-log actions into JSON strings with a shared Gson instance and parses them back, with
 * one payload class per action type. The codes from ACTION_MOVE to ACTION_PURGE run from 1 to 4
 * and tell a reader which payload class to parse the stored text into. cursorToArrayOfAction
 * converts query rows into Action records that hold the still-serialized text. Every method is
 * static.
 */
package lv.inbox.mailapp.dal.oplog;

import android.database.Cursor;

import com.google.gson.Gson;

public class OpLogHelper {
    /**
     * These values are stored in the actioncode column, so changing them would misread rows that
     * already exist.
     */
    public static final int ACTION_MOVE = 1;
    public static final int ACTION_DELETE = ACTION_MOVE + 1;
    public static final int ACTION_FLAG = ACTION_DELETE + 1;
    public static final int ACTION_PURGE = ACTION_FLAG + 1;

    private static final String TAG = OpLogHelper.class.getName();
    private static final Gson gson = new Gson();

    public static String createMoveAction(String account, String fromFolder, String toFolder,
                                          long[] msguids) {
        return gson.toJson(new MoveAction(account, fromFolder, toFolder, msguids));
    }

    public static MoveAction moveActionFromString(String action) {
        return gson.fromJson(action, MoveAction.class);
    }

    public static String createPurgeAction(String account, String folder) {
        return gson.toJson(new PurgeAction(account, folder));
    }

    public static String createDeleteAction(String account, String folder, long[] msguids) {
        return gson.toJson(new DeleteAction(account, folder, msguids));
    }

    public static DeleteAction deleteActionFromString(String action) {
        return gson.fromJson(action, DeleteAction.class);
    }

    public static String createFlagAction(String account, String folder, long[] msguids,
                                          int flag_name, boolean flag_value) {
        return gson.toJson(new FlagAction(account, folder, msguids, flag_name, flag_value));
    }

    public static FlagAction flagActionFromString(String action) {
        return gson.fromJson(action, FlagAction.class);
    }

    public static PurgeAction purgeActionFromString(String action) {
        return gson.fromJson(action, PurgeAction.class);
    }

    /**
     * Reads columns by index 0 to 4, matching OpLogTable.ALL_COLUMNS. The caller must query with
     * that projection and close the cursor itself. On an empty cursor, isAfterLast is true at once
     * and the result is an empty array.
     */
    public static Action[] cursorToArrayOfAction(Cursor c_cursor) {
        Action[] actions_arr = new Action[c_cursor.getCount()];
        c_cursor.moveToFirst();

        int count = 0;
        long id;
        int actioncode;
        String action;
        String account;
        int failures;

        while (!c_cursor.isAfterLast()) {
            id = c_cursor.getLong(0);
            account = c_cursor.getString(1);
            actioncode = c_cursor.getInt(2);
            action = c_cursor.getString(3);
            failures = c_cursor.getInt(4);

            actions_arr[count] = new Action(id, account, actioncode, action, failures);

            c_cursor.moveToNext();
            count++;
        }

        return actions_arr;
    }

    public static class PurgeAction {
        public final String account;
        public final String folder;

        /**
         * Gson can build payloads through these no-arg constructors; any field missing from the
         * JSON keeps the value set here.
         */
        public PurgeAction() {
            this(null, null);
        }

        public PurgeAction(String account, String folder) {
            this.account = account;
            this.folder = folder;
        }
    }

    public static class MoveAction {
        public final String account;
        public final String fromFolder;
        public final String toFolder;
        public final long[] msguids;

        public MoveAction() {
            // Gives msguids an empty array rather than null when the JSON has no msguids field.
            this(null, null, null, new long[]{});
        }

        public MoveAction(String account, String fromFolder, String toFolder, long[] msguids) {
            this.account = account;
            this.fromFolder = fromFolder;
            this.toFolder = toFolder;
            this.msguids = msguids;
        }
    }

    public static class DeleteAction {
        public final String account;
        public final String folder;
        public final long[] msguids;

        public DeleteAction() {
            this(null, null, new long[]{});
        }

        public DeleteAction(String account, String folder, long[] msguids) {
            this.account = account;
            this.folder = folder;
            this.msguids = msguids;
        }
    }

    public static class FlagAction {
        public final String account;
        public final String folder;
        public final long[] msguids;
        public final int flag;
        /**
         * true adds the flag and false removes it, following OpLogDataSource.flagMessage's
         * do_flag.
         */
        public final boolean set;

        public FlagAction() {
            this(null, null, new long[]{}, 0, false);
        }

        public FlagAction(String account, String folder, long[] msguids, int flag, boolean set) {
            this.account = account;
            this.folder = folder;
            this.msguids = msguids;
            this.flag = flag;
            this.set = set;
        }
    }

    /**
     * One op-log row; action is still the raw JSON, to be parsed with the method that matches
     * actionCode.
     */
    public static class Action {
        public final long id;
        public final String account;
        public final int actionCode;
        public final String action;
        /**
         * Not final, because OpLogDataSource.failAction raises it in place before writing it back.
         */
        public int failures;

        public Action(long id, String account, int actionCode, String action, int failures) {
            this.id = id;
            this.account = account;
            this.actionCode = actionCode;
            this.action = action;
            this.failures = failures;
        }
    }

}
