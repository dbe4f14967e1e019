/*
 * Converts envelopes between the model and rows of the envelope table. cursorToEnvelope reads a
 * row by position, envelopeToContentValues writes a filled row, and msguidToContentValues writes a
 * placeholder row holding only the key columns. Address lists are stored as one comma-joined
 * string by addressesToString and parsed back by stringToAddresses.
 */
package lv.inbox.mailapp.dal.envelope;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;

import javax.mail.inbox.Address;
import javax.mail.inbox.InternetAddress;

import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.Promotion;
import lv.inbox.mailapp.util.AppConf;

public class EnvelopeHelper {
  private static final String TAG = EnvelopeHelper.class.getName();

  /**
   * Expects the cursor positioned on a row whose columns follow EnvelopeTable.ALL_COLUMNS in
   * order. Every value is read by position, with columnId advancing once per read, so reordering
   * either side shifts every later value.
   */
  public static Envelope cursorToEnvelope(Cursor cursor, AppConf appConf) {

    int columnId = 0;

    int id = cursor.getInt(columnId++);
    long msgUID = cursor.getLong(columnId++);
    String account = cursor.getString(columnId++);
    String folder = cursor.getString(columnId++);
    int state = cursor.getInt(columnId++);
    String fromString = cursor.getString(columnId++);
    String toString = cursor.getString(columnId++);
    String replyToString = cursor.getString(columnId++);
    String ccString = cursor.getString(columnId++);

    String subject = cursor.getString(columnId++);
    String date = cursor.getString(columnId++);
    String dateTime = cursor.getString(columnId++);

    String actualReceivedDate = cursor.getString(columnId++);
    String actualReceivedDateTime = cursor.getString(columnId++);
    long actualReceivedDateUTC = cursor.getLong(columnId++);

    int size = cursor.getInt(columnId++);
    int flags = cursor.getInt(columnId++);

    // Booleans are stored as integers, and only 1 counts as true.
    boolean hasAttachments = cursor.getInt(columnId++) == 1;
    String bccString = cursor.getString(columnId++);
    boolean authFail = cursor.getInt(columnId++) == 1;

    // Each stored address string is parsed back into EmailAddress objects; null or empty columns
    // give empty arrays.
    EmailAddress[] froms = stringToAddresses(fromString);
    EmailAddress[] tos = stringToAddresses(toString);
    EmailAddress[] replyTo = stringToAddresses(replyToString);
    EmailAddress[] ccs = stringToAddresses(ccString);
    EmailAddress[] bccs = stringToAddresses(bccString);

    String promoId = cursor.getString(columnId++);
    String promoConfig = cursor.getString(columnId++);
    Promotion promo = stringToPromotion(promoId, promoConfig);

    boolean isInternalEmail = cursor.getInt(columnId++) == 1;

    Envelope out = new Envelope(
        msgUID, froms, tos, replyTo, ccs, bccs,
        subject, date, dateTime,
        actualReceivedDate, actualReceivedDateTime,
        size, flags, folder, hasAttachments, authFail, promo, isInternalEmail);
    // The account column holds only the name; the type comes from the app configuration.
    out.setAccount(new Account(account, appConf.getAccountType()));
    return out;
  }

  /**
   * Builds a complete row with state STATE_FILLED. The table's unique key is msguid, account and
   * folder with replace on conflict, so inserting this row replaces any placeholder that
   * msguidToContentValues wrote for the same message. The envelope's received date and promotion
   * must be non-null, since getTime and getId are called on them.
   */
  public static ContentValues envelopeToContentValues(Envelope envelope, String account) {
    ContentValues values = new ContentValues();

    values.put(EnvelopeTable.COLUMN_MSGUID, envelope.getMsguid());
    values.put(EnvelopeTable.COLUMN_ACCOUNT, account);
    values.put(EnvelopeTable.COLUMN_FOLDER, envelope.getFolder());
    values.put(EnvelopeTable.COLUMN_STATE, EnvelopeTable.STATE_FILLED);

    values.put(EnvelopeTable.COLUMN_FROM, addressesToString(envelope.getFroms()));
    values.put(EnvelopeTable.COLUMN_TO, addressesToString(envelope.getTo()));
    values.put(EnvelopeTable.COLUMN_REPLY_TO, addressesToString(envelope.getReplyTo()));

    values.put(EnvelopeTable.COLUMN_CC, addressesToString(envelope.getCCs()));
    values.put(EnvelopeTable.COLUMN_SUBJECT, envelope.getSubject());

    values.put(EnvelopeTable.COLUMN_DATE, envelope.getDateAsIs());
    values.put(EnvelopeTable.COLUMN_DATETIME, envelope.getDateTimeAsIs());

    values.put(EnvelopeTable.COLUMN_DATE_RECIEVED, envelope.getRecievedDateAsIs());
    values.put(EnvelopeTable.COLUMN_DATETIME_RECIEVED, envelope.getRecievedDateTimeAsIs());
    values.put(EnvelopeTable.COLUMN_UNIXTIME_RECIEVED, envelope.getRecievedDateTime().getTime());

    values.put(EnvelopeTable.COLUMN_SIZE, envelope.getSize());
    values.put(EnvelopeTable.COLUMN_FLAGS, envelope.getFlags());

    values.put(EnvelopeTable.COLUMN_HAS_ATTACHMENTS, envelope.isHasAttachments());
    values.put(EnvelopeTable.COLUMN_BCC, addressesToString(envelope.getBCCs()));
    values.put(EnvelopeTable.COLUMN_AUTH_FAIL, envelope.hasAuthFail());

    values.put(EnvelopeTable.COLUMN_PROMOTION_ID, envelope.getPromotion().getId());
    values.put(EnvelopeTable.COLUMN_PROMOTION_CONFIG, envelope.getPromotion().getConfig());
    values.put(EnvelopeTable.COLUMN_INTERNAL_EMAIL, envelope.isInternalEmail());

    return values;
  }

  /**
   * Joins addresses with commas and removes the trailing one: two addresses give "first,second".
   * Null or empty input gives the empty string, which stringToAddresses turns back into an empty
   * array.
   */
  public static String addressesToString(EmailAddress[] addrs) {
    StringBuilder str = new StringBuilder();
    if (addrs == null || addrs.length == 0) {
      return "";
    } else {
      for (EmailAddress addr : addrs) {
        str.append(addr.toMailAddress()).append(",");
      }
      if (str.length() > 0)
        str.deleteCharAt(str.length() - 1);
      return str.toString();
    }
  }

  /**
   * Parses a comma-joined list with InternetAddress.parse and keeps each entry's personal name and
   * address.
   */
  public static EmailAddress[] stringToAddresses(String addressList) {
    if (addressList == null || addressList.equals(""))
      return new EmailAddress[0];

    Address[] parsed = InternetAddress.parse(addressList);
    EmailAddress[] out = new EmailAddress[parsed.length];

    for (int i = 0; i < out.length; i++) {
      out[i] = new EmailAddress(parsed[i].getPersonal(), parsed[i].getAddress());
    }

    return out;
  }

  public static Promotion stringToPromotion(String promoId, String config) {
    return new Promotion(promoId, config);
  }

  /**
   * Builds a placeholder row with only the key columns and state STATE_EMPTY; all envelope fields
   * stay null.
   */
  public static ContentValues msguidToContentValues(long msguid, String folder, String account) {
    ContentValues values = new ContentValues();
    values.put(EnvelopeTable.COLUMN_ACCOUNT, account);
    values.put(EnvelopeTable.COLUMN_FOLDER, folder);
    values.put(EnvelopeTable.COLUMN_MSGUID, msguid);
    values.put(EnvelopeTable.COLUMN_STATE, EnvelopeTable.STATE_EMPTY);
    return values;
  }
}
