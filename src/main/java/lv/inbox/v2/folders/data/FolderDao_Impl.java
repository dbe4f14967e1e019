/*
 * Implements FolderDao on a RoomDatabase. The constructor builds one insertion adapter and two
 * shared UPDATE and DELETE statements, and every write reuses them. Each write runs in its own
 * transaction, so a failure rolls back all of its rows. Single-row reads bind a pooled query, run
 * it at once on the calling thread and release it. List reads bind their query once and hand it to
 * the invalidation tracker. Its LiveData reruns the query whenever the folder table changes while
 * observed, and the query is released only in finalize.
 */
package lv.inbox.v2.folders.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderDao_Impl implements FolderDao {
  // Every statement, cursor and transaction below goes through this database.
  public final RoomDatabase __db;

  // Binds a Folder into INSERT OR REPLACE. insert and insertAll share it, so the SQL is compiled
  // once and reused for every row.
  public final EntityInsertionAdapter<Folder> __insertionAdapterOfFolder;

  // Each acquire hands out one cached compiled statement, and a call made while that statement is
  // in use gets a new one. Every acquire therefore needs a matching release.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUnreadFor;

  // Used only by deleteAccount; it follows the same acquire and release rules as the UPDATE
  // statement.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAccount;

  // Each helper's createQuery runs only when its statement is first acquired, not during
  // construction.
  public FolderDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A row that clashes on _id, or on the unique account and fullname pair, is deleted first
        // and the new row is then inserted. Placeholders 1 to 9 follow this column list, so bind
        // must fill them in the same order.
        return "INSERT OR REPLACE INTO `folder` (`_id`,`account`,`name`,`fullname`,`unread`,`recent`,`highestmodseq`,`uidvalidity`,`push_enabled`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Folder entity) {
        // A null _id binds NULL, so SQLite assigns a new key; a stored _id targets that row for
        // replacement.
        if (entity.get_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.get_id());
        }
        if (entity.getAccountName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAccountName());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getFullname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFullname());
        }
        // The counters and sync state are non-null longs and bind directly.
        statement.bindLong(5, entity.getUnread());
        statement.bindLong(6, entity.getRecent());
        statement.bindLong(7, entity.getHighestmodseq());
        statement.bindLong(8, entity.getUidvalidity());
        // Booleans are stored as 1 or 0, and the reads below turn any nonzero value back into
        // true.
        final int _tmp = entity.getPushEnabled() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    // The placeholders come in the order unread, account, fullname, which matches the bind indexes
    // in updateUnreadFor.
    this.__preparedStmtOfUpdateUnreadFor = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE folder SET unread = ? WHERE account = ? AND fullname = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAccount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM folder WHERE account = ?";
        return _query;
      }
    };
  }

  // The assertion throws when the calling thread carries a suspending transaction's context
  // without being inside that transaction. The write commits only if setTransactionSuccessful
  // runs; an exception skips it, and endTransaction rolls back.
  @Override
  public void insert(final Folder folder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolder.insert(folder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Folder> folders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so either all folders are written or none are. A
      // later duplicate in the list replaces the earlier one.
      __insertionAdapterOfFolder.insert(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUnreadFor(final String accountName, final String fullname, final long unread) {
    __db.assertNotSuspendingTransaction();
    // Values are bound before the transaction opens. The outer finally releases the statement even
    // when the update throws, so the cached statement becomes available again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadFor.acquire();
    int _argIndex = 1;
    // Index 1 is the SET value, because it comes before the WHERE placeholders in the SQL.
    _stmt.bindLong(_argIndex, unread);
    _argIndex = 2;
    if (accountName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountName);
    }
    _argIndex = 3;
    if (fullname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fullname);
    }
    try {
      // The transaction opens inside the try, so the statement is released even if
      // beginTransaction throws.
      __db.beginTransaction();
      try {
        // The changed-row count is ignored: with no matching folder, nothing changes and no error
        // is raised.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUnreadFor.release(_stmt);
    }
  }

  @Override
  public void deleteAccount(final String accountName) {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, bind, transaction and release steps as updateUnreadFor. An account
    // with no folders deletes zero rows without error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccount.acquire();
    int _argIndex = 1;
    if (accountName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountName);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAccount.release(_stmt);
    }
  }

  // The query is acquired and bound when this is called. It runs only while the LiveData is
  // active, and again after each change to the folder table.
  @Override
  public LiveData<List<Folder>> getFolders(final String accountName) {
    final String _sql = "SELECT * FROM folder WHERE account = ? ORDER BY _id";
    // Taken from Room's query pool with room for one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    // The table list names what invalidates the result; false means the callable runs outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"folder"}, false, new Callable<List<Folder>>() {
      @Override
      @Nullable
      public List<Folder> call() throws Exception {
        // The cursor is not copied and has no cancellation signal. Every rerun reuses the
        // statement, so only the cursor is closed afterwards.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter; a missing
          // column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fullname");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");
          final int _cursorIndexOfHighestmodseq = CursorUtil.getColumnIndexOrThrow(_cursor, "highestmodseq");
          final int _cursorIndexOfUidvalidity = CursorUtil.getColumnIndexOrThrow(_cursor, "uidvalidity");
          final int _cursorIndexOfPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "push_enabled");
          // The list is sized to the row count; an account with no folders yields an empty list,
          // not null.
          final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
          // The cursor starts before the first row, so every row, the first included, is mapped.
          while (_cursor.moveToNext()) {
            final Folder _item;
            final Integer _tmp_id;
            // _id is read as a nullable Integer to match Folder's Int? field.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp_id = null;
            } else {
              _tmp_id = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpAccountName;
            if (_cursor.isNull(_cursorIndexOfAccountName)) {
              _tmpAccountName = null;
            } else {
              _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFullname;
            if (_cursor.isNull(_cursorIndexOfFullname)) {
              _tmpFullname = null;
            } else {
              _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
            }
            // The counters are read without null checks because their columns hold non-null longs.
            final long _tmpUnread;
            _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
            final long _tmpRecent;
            _tmpRecent = _cursor.getLong(_cursorIndexOfRecent);
            final long _tmpHighestmodseq;
            _tmpHighestmodseq = _cursor.getLong(_cursorIndexOfHighestmodseq);
            final long _tmpUidvalidity;
            _tmpUidvalidity = _cursor.getLong(_cursorIndexOfUidvalidity);
            final boolean _tmpPushEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPushEnabled);
            _tmpPushEnabled = _tmp != 0;
            // The arguments follow the order of Folder's constructor.
            _item = new Folder(_tmp_id,_tmpAccountName,_tmpName,_tmpFullname,_tmpUnread,_tmpRecent,_tmpHighestmodseq,_tmpUidvalidity,_tmpPushEnabled);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement lives as long as the callable, so it goes back to the pool only when
      // the callable is garbage-collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // The SQL is built on each call, since the placeholder count equals the number of excluded
  // names. For example, "INBOX/trash" and "INBOX/spam" give NOT IN (?,?), with the two names bound
  // at indexes 1 and 2.
  @Override
  public LiveData<List<Folder>> allRecent(final String... excludedFullnames) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM folder WHERE fullname NOT IN (");
    final int _inputSize = excludedFullnames.length;
    // With no names, no placeholders are appended and the clause reads NOT IN (). SQLite accepts
    // this, and it excludes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized to the argument count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each name binds at the next index. A null name would bind NULL, and NOT IN with a NULL in
    // the list matches no row.
    for (String _item : excludedFullnames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Uses the same invalidation and row mapping as getFolders, but over the folders of every
    // account.
    return __db.getInvalidationTracker().createLiveData(new String[] {"folder"}, false, new Callable<List<Folder>>() {
      @Override
      @Nullable
      public List<Folder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fullname");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");
          final int _cursorIndexOfHighestmodseq = CursorUtil.getColumnIndexOrThrow(_cursor, "highestmodseq");
          final int _cursorIndexOfUidvalidity = CursorUtil.getColumnIndexOrThrow(_cursor, "uidvalidity");
          final int _cursorIndexOfPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "push_enabled");
          final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Folder _item_1;
            final Integer _tmp_id;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp_id = null;
            } else {
              _tmp_id = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpAccountName;
            if (_cursor.isNull(_cursorIndexOfAccountName)) {
              _tmpAccountName = null;
            } else {
              _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFullname;
            if (_cursor.isNull(_cursorIndexOfFullname)) {
              _tmpFullname = null;
            } else {
              _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
            }
            final long _tmpUnread;
            _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
            final long _tmpRecent;
            _tmpRecent = _cursor.getLong(_cursorIndexOfRecent);
            final long _tmpHighestmodseq;
            _tmpHighestmodseq = _cursor.getLong(_cursorIndexOfHighestmodseq);
            final long _tmpUidvalidity;
            _tmpUidvalidity = _cursor.getLong(_cursorIndexOfUidvalidity);
            final boolean _tmpPushEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPushEnabled);
            _tmpPushEnabled = _tmp != 0;
            _item_1 = new Folder(_tmp_id,_tmpAccountName,_tmpName,_tmpFullname,_tmpUnread,_tmpRecent,_tmpHighestmodseq,_tmpUidvalidity,_tmpPushEnabled);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Uses the same LiveData setup as getFolders but returns only the full names, in _id order.
  @Override
  public LiveData<List<String>> listFor(final String accountName) {
    final String _sql = "SELECT fullname FROM folder WHERE account = ? ORDER BY _id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"folder"}, false, new Callable<List<String>>() {
      @Override
      @Nullable
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The query selects a single column, which is read at index 0.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking read: the query runs at once on the caller's thread. The statement is released
  // right after the cursor, because it is not reused.
  @Override
  public Folder folderByName(final String accountName, final String fullname) {
    final String _sql = "SELECT * FROM folder WHERE account = ? AND fullname = ?";
    // Takes two arguments: account first, then fullname.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    _argIndex = 2;
    if (fullname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fullname);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFullname = CursorUtil.getColumnIndexOrThrow(_cursor, "fullname");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");
      final int _cursorIndexOfHighestmodseq = CursorUtil.getColumnIndexOrThrow(_cursor, "highestmodseq");
      final int _cursorIndexOfUidvalidity = CursorUtil.getColumnIndexOrThrow(_cursor, "uidvalidity");
      final int _cursorIndexOfPushEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "push_enabled");
      final Folder _result;
      // Only the first row is read; when no row is found, the result is null.
      if (_cursor.moveToFirst()) {
        final Integer _tmp_id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpFullname;
        if (_cursor.isNull(_cursorIndexOfFullname)) {
          _tmpFullname = null;
        } else {
          _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
        }
        final long _tmpUnread;
        _tmpUnread = _cursor.getLong(_cursorIndexOfUnread);
        final long _tmpRecent;
        _tmpRecent = _cursor.getLong(_cursorIndexOfRecent);
        final long _tmpHighestmodseq;
        _tmpHighestmodseq = _cursor.getLong(_cursorIndexOfHighestmodseq);
        final long _tmpUidvalidity;
        _tmpUidvalidity = _cursor.getLong(_cursorIndexOfUidvalidity);
        final boolean _tmpPushEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPushEnabled);
        _tmpPushEnabled = _tmp != 0;
        _result = new Folder(_tmp_id,_tmpAccountName,_tmpName,_tmpFullname,_tmpUnread,_tmpRecent,_tmpHighestmodseq,_tmpUidvalidity,_tmpPushEnabled);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement frees both even when the mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same blocking pattern as folderByName and reads the single selected column at index
  // 0.
  @Override
  public int unreadCountFor(final String accountName, final String fullname) {
    final String _sql = "SELECT unread FROM folder WHERE account = ? AND fullname = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    _argIndex = 2;
    if (fullname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fullname);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // When no folder is stored the result is 0, which looks the same as a folder with no
        // unread mail.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column maps directly to a SQLite type, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
