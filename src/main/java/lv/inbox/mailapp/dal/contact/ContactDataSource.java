/*
 * Contract for per-account contact storage used by address autocomplete: findByNameOrEmail returns
 * a Cursor whose column names getAutocompleteUiBindings lists, and cursorToContact turns a row of
 * that cursor into a Contact.
 */
package lv.inbox.mailapp.dal.contact;

import android.accounts.Account;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import lv.inbox.mailapp.rest.model.Contact;

public interface ContactDataSource {
  Cursor findByNameOrEmail(String startsWith);

  /*
      used to bind between UI layout and query result
   */
  String[] getAutocompleteUiBindings();

  void clear();

  void addAll(Contact[] clist) throws RemoteException, OperationApplicationException;

  void addIfNotExists(Contact oldContact);

  Contact cursorToContact(Cursor cursor);

  void expire();

  boolean isExpired();

  /**
   * Creates a data source scoped to one account.
   */
  public interface Factory {
    ContactDataSource create(Account account);
  }
}
