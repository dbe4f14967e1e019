/*
 * Defines the SQLite schema of the outbox table: its column names, the create statement, and the
 * default projection ALL_COLUMNS that the data source queries with. onCreate and onUpgrade are
 * static hooks that take an SQLiteDatabase. An upgrade drops the table and recreates it empty.
 */
package lv.inbox.mailapp.dal.outbox;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class OutboxTable {

    public static final String TABLE_NAME = "outbox";

    /**
     * _id is the row-id column name Android's CursorAdapter family expects, and OutboxDataSource
     * uses it for its id-based update, delete and lookup.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_ENV_TO = "eto";
    public static final String COLUMN_FROM_EMAIL = "from_email";
    public static final String COLUMN_ENV_SUBJECT = "subject";
    public static final String COLUMN_PAYLOAD = "payload";
    /**
     * Holds the last try time as epoch milliseconds despite the DATETIME type; SQLite's type
     * affinity lets a long be stored in it and sorted numerically.
     */
    public static final String COLUMN_DATETIME = "last_try_datetime";
    public static final String COLUMN_ACTION = "action";

    public static final String COLUMN_TRIES_COUNT = "tries_count";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_LAST_ERROR = "last_error";
    public static final String COLUMN_SEND_ON = "send_on";
    public static final String COLUMN_FOLDER = "folder";
    public static final String COLUMN_MSGUID = "msguid";
    public static final String COLUMN_HAS_ATTACHMENT = "attachment";
    public static final String COLUMN_ATTACHMENT_DATA_NETWORK = "attach_data_network";

    /**
     * Apart from _id, which SQLite assigns when omitted because it is an integer primary key, only
     * last_error, folder, msguid, attach_data_network, attachment and from_email may be NULL. An
     * insert missing any other column fails its not-null constraint.
     */
    private static final String DATABASE_CREATE =
            "create table "
                    + TABLE_NAME
                    + "("
                    + COLUMN_ID + " integer primary key,"
                    + COLUMN_ACCOUNT + " text not null,"
                    + COLUMN_ACTION + " int not null,"
                    + COLUMN_PAYLOAD + " text not null,"
                    + COLUMN_ENV_SUBJECT + " text not null,"
                    + COLUMN_ENV_TO + " text not null,"
                    + COLUMN_DATETIME + " DATETIME not null,"
                    + COLUMN_TRIES_COUNT + " int not null,"
                    + COLUMN_STATUS + " int not null,"
                    + COLUMN_LAST_ERROR + " text,"
                    + COLUMN_SEND_ON + " DATETIME not null,"
                    + COLUMN_FOLDER + " text,"
                    + COLUMN_MSGUID + " int,"
                    + COLUMN_ATTACHMENT_DATA_NETWORK + " int,"
                    + COLUMN_HAS_ATTACHMENT + " BOOLEAN,"
                    + COLUMN_FROM_EMAIL + " text"
                    + ");";

    /**
     * This order sets the cursor's column order, but OutboxHelper reads by name, so reordering
     * does not affect it. A new column has to be added both here and in DATABASE_CREATE before
     * queries can return it.
     */
    public static final String[] ALL_COLUMNS =
            new String[]{COLUMN_ID,
                    COLUMN_ACTION,
                    COLUMN_ACCOUNT,
                    COLUMN_PAYLOAD,
                    COLUMN_ENV_SUBJECT,
                    COLUMN_ENV_TO,
                    COLUMN_DATETIME,
                    COLUMN_TRIES_COUNT,
                    COLUMN_STATUS,
                    COLUMN_LAST_ERROR,
                    COLUMN_SEND_ON,
                    COLUMN_FOLDER,
                    COLUMN_MSGUID,
                    COLUMN_ATTACHMENT_DATA_NETWORK,
                    COLUMN_HAS_ATTACHMENT,
                    COLUMN_FROM_EMAIL};

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Uses the version numbers only in the log message. Any upgrade, for example from 3 to 4,
     * deletes every queued message and recreates an empty table. IF EXISTS keeps the drop from
     * failing when the table is absent.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(OutboxTable.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
