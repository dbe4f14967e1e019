/*
 * Stores and queries rows of the imported_contact table, which track per account whether each
 * imported contact is dirty. addNew inserts one contact and updateDirty sets the flag for one
 * account and imported id, each inside its own transaction. findDirty lists the imported ids of an
 * account whose flag matches the one asked for. Booleans are stored as 1 for true and 0 for false,
 * so the flag written by addNew or updateDirty is the value findDirty compares against.
 */
package lv.inbox.v2.sync.contacts.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImportedContactDao_Impl implements ImportedContactDao {
  // Database that every statement and transaction in this class runs against.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ImportedContact> __insertionAdapterOfImportedContact;

  // One prepared UPDATE shared between calls; it is taken with acquire and must be handed back
  // with release after each use.
  public final SharedSQLiteStatement __preparedStmtOfUpdateDirty;

  public ImportedContactDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImportedContact = new EntityInsertionAdapter<ImportedContact>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR IGNORE, a row that breaks a uniqueness constraint is dropped without error, and
        // the existing row, including its dirty value, stays as it was.
        return "INSERT OR IGNORE INTO `imported_contact` (`_id`,`account`,`importedId`,`dirty`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ImportedContact entity) {
        // A null id or account is bound as SQL NULL rather than skipped, so the four placeholders
        // always receive a value in column order.
        if (entity.get_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.get_id());
        }
        if (entity.getAccount() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAccount());
        }
        statement.bindLong(3, entity.getImportedId());
        // Example: a contact with dirty true is stored with 1 in the dirty column.
        final int _tmp = entity.getDirty() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfUpdateDirty = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE imported_contact SET dirty = ? WHERE account = ? AND importedId = ?";
        return _query;
      }
    };
  }

  @Override
  public void addNew(final ImportedContact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImportedContact.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDirty(final String account, final long importedId, final boolean dirty) {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it goes back for reuse even when the
    // update or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDirty.acquire();
    int _argIndex = 1;
    final int _tmp = dirty ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null account binds NULL, and in SQL "account = NULL" matches no row, so the update then
    // changes nothing.
    if (account == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, importedId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDirty.release(_stmt);
    }
  }

  @Override
  public List<Long> findDirty(final String account, final boolean dirty) {
    final String _sql = "SELECT importedId from imported_contact WHERE account = ? and dirty = ?";
    // The 2 is the number of placeholders in the query, bound next in order: account, then the
    // flag as 1 or 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    final int _tmp = dirty ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front; a NULL importedId is kept as a null entry
      // instead of being skipped.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen in finally, so they run even if reading
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is bound as a plain long or string.
    return Collections.emptyList();
  }
}
