/*
 * Holds the SQL schema of the account table and the two hooks a database helper calls on creation
 * and on a version change.
 */
package lv.inbox.mailapp.dal.account;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Table of the accounts known to mail.db, one row per account name and type.
 */
public class AccountTable {

    public static final String TABLE_NAME = "account";
    /**
     * The "_id" name that Android cursor adapters expect.
     */
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";

    /**
     * An integer primary key aliases SQLite's rowid; the unique pair makes a second insert with
     * the same name and type a constraint conflict.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME +
            "(" + COLUMN_ID + " integer primary key," +
            COLUMN_NAME + " text not null," +
            COLUMN_TYPE + " text not null," +
            "unique (" + COLUMN_NAME + ", " + COLUMN_TYPE + ")" +
            ");";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Any version change drops the table and creates it again.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(AccountTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
