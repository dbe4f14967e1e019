/*
 * Implements ContactDataSource without storing anything. Searches return null rather than a
 * cursor, the UI bindings are empty, every cursor row maps to an empty Contact, and the source
 * never reports itself expired. Callers of findByNameOrEmail must handle null.
 */
package lv.inbox.mailapp.dal.contact;

import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import lv.inbox.mailapp.rest.model.Contact;

public class NoopContactDataSource implements ContactDataSource {
  @Override public Cursor findByNameOrEmail(String startsWith) {
    return null;
  }

  @Override public String[] getAutocompleteUiBindings() {
    return new String[0];
  }

  @Override public void clear() {

  }

  @Override public void addAll(Contact[] clist) throws RemoteException, OperationApplicationException {

  }

  @Override public void addIfNotExists(Contact oldContact) {

  }

  @Override public Contact cursorToContact(Cursor cursor) {
    return new Contact();
  }

  @Override public void expire() {

  }

  @Override public boolean isExpired() {
    return false;
  }
}
