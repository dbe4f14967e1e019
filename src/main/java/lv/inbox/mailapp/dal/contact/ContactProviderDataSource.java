/*
 * Reads one account's email contacts from the Android contacts provider. findByNameOrEmail runs a
 * substring search on display name and address, and distinctContactCursor copies the results into
 * an in-memory cursor with one row per address. That cursor keeps PROJECTION's column order, so
 * cursorToContact can read its rows. getContactFromIntent turns a picked contact's URI into a
 * Contact holding its first address, and clear deletes the account's raw contacts.
 */
package lv.inbox.mailapp.dal.contact;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

import lv.inbox.mailapp.rest.model.Contact;

public class ContactProviderDataSource implements ContactDataSource {

  private static final String TAG = ContactProviderDataSource.class.getName();

  /**
   * Projection used for email data queries.
   */
  private static final String[] PROJECTION = new String[]{
      CommonDataKinds.Email._ID,
      CommonDataKinds.Email.CONTACT_ID,
      CommonDataKinds.Email.DISPLAY_NAME,
      CommonDataKinds.Email.STARRED,
      CommonDataKinds.Email.DATA,
      CommonDataKinds.Email.SYNC1
  };

  /**
   * Column index of the display name in the query result
   */

  protected static final int NAME_INDEX = 2;

  /**
   * Column index of the email address in the query result
   */

  protected static final int EMAIL_INDEX = 4;
  /**
   * Search and clear both filter on this account's type and name.
   */
  private Account account;

  private Context context;

  public ContactProviderDataSource(Context context, Account account) {
    this.context = context;
    this.account = account;
  }

  /**
   * Names the columns of the findByNameOrEmail cursor that autocomplete views display.
   */
  public String[] getAutocompleteUiBindings() {
    return new String[]{CommonDataKinds.Email.DISPLAY_NAME, CommonDataKinds.Email.DATA};
  }

  // Copies the rows into a new cursor, keeping only the first row per email address
  private Cursor distinctContactCursor(final Cursor c) {
    // Addresses already copied; a HashSet holds one null, so only the first row without an address
    // is kept.
    HashSet<String> set = new HashSet();

    // Same columns as PROJECTION, so NAME_INDEX and EMAIL_INDEX also fit these rows.
    MatrixCursor newCursor = new MatrixCursor(PROJECTION);

    // Rows with addresses a@x, a@x, b@y yield two rows: the first a@x row and the b@y row.
    while (!c.isClosed() && c.moveToNext()) {
      int id = c.getInt(c.getColumnIndex(CommonDataKinds.Email._ID));
      int contactId = c.getInt(c.getColumnIndex(CommonDataKinds.Email.CONTACT_ID));
      int dataSync = c.getInt(c.getColumnIndex(CommonDataKinds.Email.SYNC1));
      int displayName = c.getColumnIndex(CommonDataKinds.Email.DISPLAY_NAME);
      int stared = c.getColumnIndex(CommonDataKinds.Email.STARRED);

      String mail = c.getString(c.getColumnIndex(CommonDataKinds.Email.DATA));
      String name = c.getString(displayName);
      int sstared = c.getInt(stared);

      if (!set.contains(mail)) {
        set.add(mail);
        newCursor.addRow(new Object[]{id, contactId, name, sstared, mail, dataSync});
      }
    }

    // Closes the source, so callers own only the returned copy.
    c.close();
    return newCursor;
  }

  /**
   * The term is bound as a parameter wrapped in %, twice, once per side of the OR, so "ann"
   * matches "Joanna" or "ann@x".
   */
  @Override
  public Cursor findByNameOrEmail(String startswith) {
    // The name and email matches are grouped so the account filter applies to both of them.
    Cursor c = context.getContentResolver().query(
        CommonDataKinds.Email.CONTENT_URI,
        PROJECTION,
        "(" + CommonDataKinds.Email.DISPLAY_NAME + " LIKE '%' || ? || '%' OR " +
            CommonDataKinds.Email.DATA + " LIKE '%' || ? || '%')" +
            " AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "=?" +
            " AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=?",
        new String[]{startswith, startswith, account.type, account.name},
        null);

    return distinctContactCursor(c);
  }

  @Override
  public void clear() {
    int deleted =
        context.getContentResolver().delete(
            ContactsContract.RawContacts.CONTENT_URI,
            ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + " = ?",
            new String[]{account.type, account.name});

    new StringBuilder().append("Items delted: ").append(deleted);
  }

  @Override
  public void addAll(Contact[] clist) throws RemoteException, OperationApplicationException {

  }

  @Override
  public void addIfNotExists(Contact oldContact) {

  }

  /**
   * Reads by column name, so any cursor with PROJECTION's columns works, including the one from
   * findByNameOrEmail.
   */
  @Override
  public Contact cursorToContact(Cursor cursor) {
    int sync = cursor.getColumnIndex(CommonDataKinds.Email.SYNC1);
    int name = cursor.getColumnIndex(CommonDataKinds.Email.DISPLAY_NAME);
    int starred = cursor.getColumnIndex(CommonDataKinds.Email.STARRED);
    int email = cursor.getColumnIndex(CommonDataKinds.Email.DATA);

    // The Contact id comes from the SYNC1 column, not from the row _ID.
    String id = Long.toString(cursor.getLong(sync));

    String addr = cursor.getString(email);
    String nick = cursor.getString(name);
    // STARRED is 0 or 1 in the contacts provider and is passed on as "0" or "1".
    int star = cursor.getInt(starred);

    return new Contact(id, nick, addr, Integer.toString(star));
  }

  /**
   * Treats the last path segment of the intent's data URI as the contact id and loads its email
   * rows. Rows (null address, "Ann") and ("a@x", "Ann") give a Contact named "Ann" with address
   * a@x and a null id and star. Returns null when no row has an address, when no cursor comes
   * back, or when any exception occurs, which is logged.
   */
  public Contact getContactFromIntent(final Intent intent) {
    ArrayList<String> emails = new ArrayList<>();
    Cursor c = null;

    try {
      String lookupKey = intent.getData().getLastPathSegment();
      String where = CommonDataKinds.Phone.CONTACT_ID + "=?";
      String[] params = new String[]{lookupKey};

      c = context.getContentResolver()
          .query(CommonDataKinds.Email.CONTENT_URI, PROJECTION, where, params, null);

      if (c != null) {
        String name = null;
        while (c.moveToNext()) {
          // Positional reads rely on NAME_INDEX and EMAIL_INDEX matching PROJECTION.
          String email = c.getString(EMAIL_INDEX);
          if (email != null) {
            emails.add(email);
          }
          if (name == null) {
            name = c.getString(NAME_INDEX);
          }
        }
        if (emails.size() == 0) {
          return null;
        }
        // With no display name, the first address serves as the name.
        if (name == null) {
          name = emails.get(0);
        }

        Contact contact = new Contact(null, name, emails.get(0), null);
        return contact;
      }
    } catch (Exception e) {
      Log.e(TAG, "Failed to get email data", e);
    } finally {
      if (c != null) {
        c.close();
      }
    }

    return null;
  }

  @Override
  public void expire() {

  }

  @Override
  public boolean isExpired() {
    return false;
  }
}
