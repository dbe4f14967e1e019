/*
 * Defines the SQLite schema of the op-log table and the names of its columns, which the other
 * classes use for queries and inserts. Creation and upgrade are static hooks passed an open
 * database; an upgrade drops the table, which discards any actions still pending.
 */
package lv.inbox.mailapp.dal.oplog;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class OpLogTable {

    public static final String TABLE_NAME = "oplog";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_FAILURES = "failures";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_ACTION_CODE = "actioncode";
    public static final String COLUMN_ACTION = "action";
    /**
     * Its order sets the column indexes that OpLogHelper.cursorToArrayOfAction reads.
     */
    public static final String[] ALL_COLUMNS = {
            COLUMN_ID,
            COLUMN_ACCOUNT,
            COLUMN_ACTION_CODE,
            COLUMN_ACTION,
            COLUMN_FAILURES
    };
    /**
     * failures defaults to 0, which is why inserts that leave it out start at zero; action is
     * declared blob but holds the JSON text.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME +
            "(" + COLUMN_ID + " integer primary key," +
            COLUMN_ACCOUNT + " text not null," +
            COLUMN_ACTION_CODE + " integer not null," +
            COLUMN_ACTION + " blob not null," +
            COLUMN_FAILURES + " integer default 0" +
            ");";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Any version change drops and recreates the table without reading oldVersion, so every
     * pending action is lost.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(OpLogTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
