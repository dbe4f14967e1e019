/*
 * Opens outbox.db, a database separate from mail.db, at version 4. OutboxTable handles both
 * creation and migration.
 */
package lv.inbox.mailapp.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lv.inbox.mailapp.dal.outbox.OutboxTable;

public class OutboxDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "outbox.db";
    /**
     * Has its own version counter, independent of MailDatabaseSqliteHelper's.
     */
    public static final int DATABASE_VERSION = 4;

    public OutboxDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        OutboxTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        OutboxTable.onUpgrade(db, oldVersion, newVersion);
    }
}
