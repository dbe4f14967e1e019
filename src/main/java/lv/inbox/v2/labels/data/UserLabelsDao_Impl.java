/*
 * Implements UserLabelsDao with Room on the user_labels table (_id, labelName, labelColor). The
 * constructor prepares the insert, delete, update and clear-table statements once. Each write
 * method rejects being called inside a suspending transaction and wraps its statement in begin,
 * setTransactionSuccessful and endTransaction, so a throwing statement is rolled back.
 * getAllLabels returns a Flow that re-queries whenever the table changes. deleteLabelByName builds
 * its IN list at call time from the set size.
 */
package lv.inbox.v2.labels.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
import java.util.Set;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class UserLabelsDao_Impl implements UserLabelsDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<UserLabel> __insertionAdapterOfUserLabel;

    public final EntityDeletionOrUpdateAdapter<UserLabel> __deletionAdapterOfUserLabel;

    public final EntityDeletionOrUpdateAdapter<UserLabel> __updateAdapterOfUserLabel;

    public final SharedSQLiteStatement __preparedStmtOfDeleteUserLabelTable;

    public UserLabelsDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Uses INSERT OR REPLACE: on a key conflict the existing row is replaced instead of the
        // insert failing.
        this.__insertionAdapterOfUserLabel = new EntityInsertionAdapter<UserLabel>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_labels` (`_id`,`labelName`,`labelColor`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                                @NonNull final UserLabel entity) {
                // Binding indexes follow the column order in the INSERT (1 = _id, 2 = labelName, 3
                // = labelColor), and null fields are bound as SQL NULL.
                if (entity.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.get_id());
                }
                if (entity.getLabelName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLabelName());
                }
                if (entity.getLabelColor() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLabelColor());
                }
            }
        };
        // Matches by _id only. A label with a null _id binds NULL, and `_id = NULL` is never true
        // in SQL, so no row is deleted.
        this.__deletionAdapterOfUserLabel = new EntityDeletionOrUpdateAdapter<UserLabel>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `user_labels` WHERE `_id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                                @NonNull final UserLabel entity) {
                if (entity.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.get_id());
                }
            }
        };
        // Takes four parameters: the three SET values, then _id again for the WHERE. For example,
        // label (7, "Work", "#ff0000") binds 7, Work, #ff0000, 7, so the row's _id can never
        // change.
        this.__updateAdapterOfUserLabel = new EntityDeletionOrUpdateAdapter<UserLabel>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "UPDATE OR REPLACE `user_labels` SET `_id` = ?,`labelName` = ?,`labelColor` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                                @NonNull final UserLabel entity) {
                if (entity.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.get_id());
                }
                if (entity.getLabelName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLabelName());
                }
                if (entity.getLabelColor() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLabelColor());
                }
                if (entity.get_id() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.get_id());
                }
            }
        };
        // Shared through acquire and release, so the clear-table statement is compiled once rather
        // than on every call.
        this.__preparedStmtOfDeleteUserLabelTable = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM user_labels";
                return _query;
            }
        };
    }

    @Override
    public void insert(final UserLabel label) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserLabel.insert(label);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAllLabels(final ArrayList<UserLabel> userLabels) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserts the whole list in one transaction, so if any insert throws, none of the list
            // is stored.
            __insertionAdapterOfUserLabel.insert(userLabels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteLabel(final UserLabel userLabel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfUserLabel.handle(userLabel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLabelByName(final UserLabel userLabel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches the row by _id, not by labelName, as the UPDATE text shows; a label whose
            // _id is absent from the table changes nothing.
            __updateAdapterOfUserLabel.handle(userLabel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUserLabelTable() {
        __db.assertNotSuspendingTransaction();
        // Acquires the statement before the transaction and releases it in the outer finally, so
        // it returns to the shared slot even when the delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserLabelTable.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteUserLabelTable.release(_stmt);
        }
    }

    @Override
    public Flow<List<UserLabel>> getAllLabels() {
        final String _sql = "SELECT * FROM user_labels";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Passes false for inTransaction. The table array makes Room re-run call and emit a fresh
        // list each time user_labels changes through this database.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"user_labels"}, new Callable<List<UserLabel>>() {
            @Override
            @NonNull
            public List<UserLabel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "labelName");
                    final int _cursorIndexOfLabelColor = CursorUtil.getColumnIndexOrThrow(_cursor, "labelColor");
                    // Sizes the list from the row count; an empty table yields an empty list,
                    // never null.
                    final List<UserLabel> _result = new ArrayList<UserLabel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _tmp_id;
                        // Checks each column for NULL first, so a NULL stays null in UserLabel
                        // instead of being read as 0.
                        if (_cursor.isNull(_cursorIndexOfUid)) {
                            _tmp_id = null;
                        } else {
                            _tmp_id = _cursor.getInt(_cursorIndexOfUid);
                        }
                        final String _tmpLabelName;
                        if (_cursor.isNull(_cursorIndexOfLabelName)) {
                            _tmpLabelName = null;
                        } else {
                            _tmpLabelName = _cursor.getString(_cursorIndexOfLabelName);
                        }
                        final String _tmpLabelColor;
                        if (_cursor.isNull(_cursorIndexOfLabelColor)) {
                            _tmpLabelColor = null;
                        } else {
                            _tmpLabelColor = _cursor.getString(_cursorIndexOfLabelColor);
                        }
                        final UserLabel _item = new UserLabel(_tmp_id,_tmpLabelName,_tmpLabelColor);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor in finally, so it is freed even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deleteLabelByName(final Set<String> deleteUserLabelList) {
        __db.assertNotSuspendingTransaction();
        // For example, a set of three names builds `delete from user_labels where labelName in
        // (?,?,?)` and binds them at indexes 1 to 3 in the set's iteration order.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from user_labels where labelName in (");
        final int _inputSize = deleteUserLabelList.size();
        // An empty set gives `in ()`, which SQLite accepts as an empty list matching no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiles the statement on each call because the placeholder count varies; binding
        // happens before the transaction opens.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : deleteUserLabelList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
