/*
 * Opens mail.db at schema version 49 and lets each table class create or migrate its own schema.
 */
package lv.inbox.mailapp.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lv.inbox.mailapp.dal.account.AccountTable;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.EnvelopeTable;
import lv.inbox.mailapp.dal.oplog.OpLogTable;

public class MailDatabaseSqliteHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "mail.db";
    /**
     * Raising this number makes the framework call onUpgrade with the stored version and this one
     * the next time the database is opened.
     */
    public static final int DATABASE_VERSION = 49;
    private final Context context;

    public MailDatabaseSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        EnvelopeTable.onCreate(database);
        OpLogTable.onCreate(database);
        AccountTable.onCreate(database);
        // Both paths end by resetting EnvelopeDataSource state, so that state is cleared after the
        // schema is created or migrated.
        EnvelopeDataSource.resetState(context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table gets the same version pair and decides for itself which steps apply.
        EnvelopeTable.onUpgrade(db, oldVersion, newVersion);
        OpLogTable.onUpgrade(db, oldVersion, newVersion);
        AccountTable.onUpgrade(db, oldVersion, newVersion);
        EnvelopeDataSource.resetState(context);
    }
}
