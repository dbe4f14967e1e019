/*
 * Stores and observes one promotion record in promotion_table of a Room database. The
 * app_promotion map is turned into a JSON string by PromotionRoomTypeConverter on write and parsed
 * back into a map on read. insert and cleanTable each run their SQL inside a database transaction.
 * getAllPromotions returns LiveData that reruns its query whenever Room's invalidation tracker
 * reports a change to promotion_table.
 */
package lv.inbox.v2.promotion.data;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PromotionListDao_Impl implements PromotionListDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PromotionListResponse> __insertionAdapterOfPromotionListResponse;

  // One converter instance serves both the insertion binding and the LiveData read, so both
  // directions of conversion go through the same object.
  public final PromotionRoomTypeConverter __promotionRoomTypeConverter = new PromotionRoomTypeConverter();

  public final SharedSQLiteStatement __preparedStmtOfCleanTable;

  public PromotionListDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromotionListResponse = new EntityInsertionAdapter<PromotionListResponse>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With INSERT OR REPLACE, a row that hits a uniqueness conflict replaces the existing row
        // instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `promotion_table` (`app_promotion`) VALUES (?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final PromotionListResponse value) {
        final String _tmp = __promotionRoomTypeConverter.convertFromMapToJSONString(value.getApp_promotion());
        // A null JSON string is bound as SQL NULL, because bindString does not accept null.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__preparedStmtOfCleanTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM promotion_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PromotionListResponse promotion) {
    // Fails fast if this blocking call is made while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromotionListResponse.insert(promotion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void cleanTable() {
    __db.assertNotSuspendingTransaction();
    // The shared DELETE statement is released in the outer finally, so it returns for reuse even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfCleanTable.release(_stmt);
    }
  }

  @Override
  public LiveData<PromotionListResponse> getAllPromotions() {
    final String _sql = "SELECT * FROM promotion_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callback reruns each time promotion_table is invalidated, for example after insert or
    // cleanTable. The false flag means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"promotion_table"}, false, new Callable<PromotionListResponse>() {
      @Override
      @Nullable
      public PromotionListResponse call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_promotion");
          final PromotionListResponse _result;
          // Only the first row is read. An empty table makes the LiveData emit null, and any
          // further rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAppPromotion)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAppPromotion);
            }
            final Map<String, ReadUnreadItemList> _tmpAppPromotion = __promotionRoomTypeConverter.convertFromJSONStringToMap(_tmp);
            _result = new PromotionListResponse(_tmpAppPromotion);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun reuses the same _statement, so it goes back to the pool only when the callback
      // object is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, so this DAO reports no required type converters.
    return Collections.emptyList();
  }
}
