/*
 * Defines the SQLite schema for cached message envelopes: column names, row-state values and the
 * create statement. Rows are unique per message UID, account and folder, and EnvelopeHelper reads
 * cursors by position in ALL_COLUMNS order. onCreate creates the table and its index; onUpgrade
 * drops the table and recreates it, discarding all cached envelopes.
 */
package lv.inbox.mailapp.dal.envelope;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class EnvelopeTable {
  public static final String TABLE_NAME = "envelope";
  /**
   * Android cursor adapters require a primary key column named _id.
   */
  public static final String COLUMN_ID = "_id";

  public static final String COLUMN_MSGUID = "msguid";

  public static final String COLUMN_HAS_ATTACHMENTS = "hasAttachments";
  public static final String COLUMN_ACCOUNT = "account";
  public static final String COLUMN_FOLDER = "folder";
  public static final String COLUMN_STATE = "state";


  public static final String COLUMN_FROM = "efrom";
  public static final String COLUMN_TO = "eto";
  public static final String COLUMN_REPLY_TO = "ereplyTo";

  public static final String COLUMN_CC = "ecc";
  public static final String COLUMN_BCC = "ebcc";
  public static final String COLUMN_AUTH_FAIL = "authFail";

  public static final String COLUMN_SUBJECT = "esubject";

  public static final String COLUMN_DATE = "date";
  public static final String COLUMN_DATETIME = "datetime";

  // received
  public static final String COLUMN_DATE_RECIEVED = "recievedDate";
  public static final String COLUMN_DATETIME_RECIEVED = "recievedDateTime";
  /**
   * Holds the value of getRecievedDateTime().getTime() and is the first column of index i8.
   */
  public static final String COLUMN_UNIXTIME_RECIEVED = "recievedUnixTime";

  public static final String COLUMN_SIZE = "size";
  public static final String COLUMN_FLAGS = "flags";

  // promo
  public static final String COLUMN_PROMOTION_ID = "promo_id";
  public static final String COLUMN_PROMOTION_CONFIG = "promo_config";

  public static final String COLUMN_INTERNAL_EMAIL = "internalEmail";

  // row filling states
  public static final int STATE_EMPTY = 0;
  /**
   * msguidToContentValues writes STATE_EMPTY placeholder rows; envelopeToContentValues writes
   * STATE_FILLED rows.
   */
  public static final int STATE_FILLED = 2;
  public static final int STATE_HIDDEN = 4;


  /**
   * Order matters here: EnvelopeHelper.cursorToEnvelope reads values by index, so a new column
   * must be added here and read there at the same position.
   */
  public static final String[] ALL_COLUMNS = new String[]{
      COLUMN_ID,
      COLUMN_MSGUID,
      COLUMN_ACCOUNT,
      COLUMN_FOLDER,
      COLUMN_STATE,
      COLUMN_FROM,
      COLUMN_TO,
      COLUMN_REPLY_TO,
      COLUMN_CC,
      COLUMN_SUBJECT,
      COLUMN_DATE,
      COLUMN_DATETIME,
      COLUMN_DATE_RECIEVED,
      COLUMN_DATETIME_RECIEVED,
      COLUMN_UNIXTIME_RECIEVED,
      COLUMN_SIZE,
      COLUMN_FLAGS,
      COLUMN_HAS_ATTACHMENTS,
      COLUMN_BCC,
      COLUMN_AUTH_FAIL,
      COLUMN_PROMOTION_ID,
      COLUMN_PROMOTION_CONFIG,
      COLUMN_INTERNAL_EMAIL
  };

  /**
   * The unique key on msguid, account and folder with ON CONFLICT REPLACE makes a repeated insert
   * delete the old row and insert the new one. A filled row therefore replaces its placeholder,
   * and the new row may get a new _id.
   */
  private static final String DATABASE_CREATE = "create table "
      + TABLE_NAME + "("
      + COLUMN_ID + " integer primary key,"
      + COLUMN_MSGUID + " integer not null,"
      + COLUMN_ACCOUNT + " text not null,"
      + COLUMN_FOLDER + " text not null,"
      + COLUMN_STATE + " integer not null,"

      + COLUMN_FROM + " text,"
      + COLUMN_TO + " text,"
      + COLUMN_REPLY_TO + " text,"
      + COLUMN_CC + " text,"
      + COLUMN_SUBJECT + " text,"
      + COLUMN_DATE + " text,"
      + COLUMN_DATETIME + " text,"
      + COLUMN_DATE_RECIEVED + " text,"
      + COLUMN_DATETIME_RECIEVED + " text,"
      + COLUMN_UNIXTIME_RECIEVED + " integer,"
      + COLUMN_SIZE + " integer,"
      + COLUMN_FLAGS + " integer,"
      + COLUMN_HAS_ATTACHMENTS + " BOOLEAN,"
      + COLUMN_BCC + " text,"
      + COLUMN_AUTH_FAIL + " BOOLEAN,"

      + COLUMN_PROMOTION_ID + " text,"
      + COLUMN_PROMOTION_CONFIG + " text,"
      + COLUMN_INTERNAL_EMAIL + " BOOLEAN,"

      + "UNIQUE"
      + " ("
      + COLUMN_MSGUID
      + ", " + COLUMN_ACCOUNT
      + ", " + COLUMN_FOLDER
      + ") ON CONFLICT REPLACE );"
      + "CREATE INDEX i8 ON " + TABLE_NAME + "(" + COLUMN_UNIXTIME_RECIEVED + ", " + COLUMN_MSGUID +
      ", " + COLUMN_ACCOUNT + ", " + COLUMN_FOLDER + ", " + COLUMN_FLAGS + ");";

  public static void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  /**
   * Ignores both version numbers: any upgrade drops the table and recreates it empty, so every
   * cached envelope is lost.
   */
  public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(EnvelopeTable.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    onCreate(db);
  }
}
