/*
 * Room's concrete database for MailAppDatabase, at schema version 5, holding the folder,
 * imported_contact, promotion_table and user_labels tables. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates that schema, and hands it to
 * the configured SQLite open helper factory. createInvalidationTracker watches the same four
 * tables so observers learn of writes, and clearAllTables empties them. Each DAO getter lazily
 * builds one instance bound to this database, using double-checked locking on a volatile field.
 */
package lv.inbox.v2;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lv.inbox.v2.folders.data.FolderDao;
import lv.inbox.v2.folders.data.FolderDao_Impl;
import lv.inbox.v2.labels.data.UserLabelsDao;
import lv.inbox.v2.labels.data.UserLabelsDao_Impl;
import lv.inbox.v2.promotion.data.PromotionListDao;
import lv.inbox.v2.promotion.data.PromotionListDao_Impl;
import lv.inbox.v2.sync.contacts.data.ImportedContactDao;
import lv.inbox.v2.sync.contacts.data.ImportedContactDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MailAppDatabase_Impl extends MailAppDatabase {
  // Null until folderDao() first runs; volatile so a thread that sees it non-null also sees a
  // fully built DAO, which holds for the three fields below too.
  public volatile FolderDao _folderDao;

  public volatile ImportedContactDao _importedContactDao;

  public volatile PromotionListDao _promotionListDao;

  public volatile UserLabelsDao _userLabelsDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(
      @NonNull final DatabaseConfiguration configuration) {
    // 5 is the schema version; the two strings after the delegate are the identity hash and legacy
    // hash that Room compares with the value stored in room_master_table to tell whether the
    // file's schema matches this code.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when the database is first created; IF NOT EXISTS keeps each statement harmless if
        // its table or index is already there. AUTOINCREMENT on _id keeps ids of deleted folders
        // from being handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account` TEXT NOT NULL, `name` TEXT NOT NULL, `fullname` TEXT NOT NULL, `unread` INTEGER NOT NULL, `recent` INTEGER NOT NULL, `highestmodseq` INTEGER NOT NULL, `uidvalidity` INTEGER NOT NULL, `push_enabled` INTEGER NOT NULL)");
        // The unique index allows at most one folder row per account and full name; a second row
        // with the same pair violates the constraint unless the DAO's conflict strategy handles
        // it.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_folder_account_fullname` ON `folder` (`account`, `fullname`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `imported_contact` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account` TEXT NOT NULL, `importedId` INTEGER NOT NULL, `dirty` INTEGER NOT NULL)");
        // Unique per account and imported id, so a contact imported twice for one account collides
        // with its first row; the next index supports filtering by account and dirty flag.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_imported_contact_account_importedId` ON `imported_contact` (`account`, `importedId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_imported_contact_account_dirty` ON `imported_contact` (`account`, `dirty`)");
        // The promotion string itself is the primary key, so each value can be stored only once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `promotion_table` (`app_promotion` TEXT NOT NULL, PRIMARY KEY(`app_promotion`))");
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns a rowid when it is
        // null and may reuse the id of a deleted highest row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_labels` (`_id` INTEGER, `labelName` TEXT NOT NULL, `labelColor` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_labels_labelName` ON `user_labels` (`labelName`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; on later opens Room reads it back to check that the
        // stored schema was built from this same definition.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8f46abcd72266e8cb433cceed5620b1')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops all data; reached when Room rebuilds the schema destructively instead of
        // migrating, and the callbacks are told only after the tables are gone.
        db.execSQL("DROP TABLE IF EXISTS `folder`");
        db.execSQL("DROP TABLE IF EXISTS `imported_contact`");
        db.execSQL("DROP TABLE IF EXISTS `promotion_table`");
        db.execSQL("DROP TABLE IF EXISTS `user_labels`");
        // mCallbacks is null when the builder registered none, so each callback loop checks it
        // first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // RoomOpenHelper runs this after createAllTables and after recording the identity hash, so
        // callbacks can already write to the new tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database reference is stored and the invalidation tracker is set up on this
        // connection before user callbacks run, so a callback that queries or observes tables
        // finds both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes the triggers Room keeps for FTS tables before migrations run; this schema
        // declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(9);
        // In each Column the boolean is NOT NULL and the number is the 1-based position in the
        // primary key, 0 for other columns; _id is nullable because SQLite fills a null INTEGER
        // PRIMARY KEY with a new rowid.
        _columnsFolder.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("account", new TableInfo.Column("account", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("fullname", new TableInfo.Column("fullname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("recent", new TableInfo.Column("recent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("highestmodseq", new TableInfo.Column("highestmodseq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("uidvalidity", new TableInfo.Column("uidvalidity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("push_enabled", new TableInfo.Column("push_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared, so the file must have none either for equals to hold.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(1);
        // The index must match by name, uniqueness, columns and sort order; renaming account or
        // fullname in the entity without a matching migration fails validation here.
        _indicesFolder.add(new TableInfo.Index("index_folder_account_fullname", true, Arrays.asList("account", "fullname"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFolder = new TableInfo("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(db, "folder");
        // Example: if a migration leaves out push_enabled, read returns eight columns, equals
        // fails, and the message prints the expected and found tables side by side.
        if (!_infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "folder(lv.inbox.v2.folders.data.Folder).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        final HashMap<String, TableInfo.Column> _columnsImportedContact = new HashMap<String, TableInfo.Column>(4);
        _columnsImportedContact.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedContact.put("account", new TableInfo.Column("account", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedContact.put("importedId", new TableInfo.Column("importedId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedContact.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImportedContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImportedContact = new HashSet<TableInfo.Index>(2);
        _indicesImportedContact.add(new TableInfo.Index("index_imported_contact_account_importedId", true, Arrays.asList("account", "importedId"), Arrays.asList("ASC", "ASC")));
        _indicesImportedContact.add(new TableInfo.Index("index_imported_contact_account_dirty", false, Arrays.asList("account", "dirty"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoImportedContact = new TableInfo("imported_contact", _columnsImportedContact, _foreignKeysImportedContact, _indicesImportedContact);
        final TableInfo _existingImportedContact = TableInfo.read(db, "imported_contact");
        if (!_infoImportedContact.equals(_existingImportedContact)) {
          return new RoomOpenHelper.ValidationResult(false, "imported_contact(lv.inbox.v2.sync.contacts.data.ImportedContact).\n"
                  + " Expected:\n" + _infoImportedContact + "\n"
                  + " Found:\n" + _existingImportedContact);
        }
        final HashMap<String, TableInfo.Column> _columnsPromotionTable = new HashMap<String, TableInfo.Column>(1);
        // Key position 1 with NOT NULL matches the single-column primary key that createAllTables
        // declares.
        _columnsPromotionTable.put("app_promotion", new TableInfo.Column("app_promotion", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromotionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromotionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotionTable = new TableInfo("promotion_table", _columnsPromotionTable, _foreignKeysPromotionTable, _indicesPromotionTable);
        final TableInfo _existingPromotionTable = TableInfo.read(db, "promotion_table");
        if (!_infoPromotionTable.equals(_existingPromotionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "promotion_table(lv.inbox.v2.promotion.data.PromotionListResponse).\n"
                  + " Expected:\n" + _infoPromotionTable + "\n"
                  + " Found:\n" + _existingPromotionTable);
        }
        final HashMap<String, TableInfo.Column> _columnsUserLabels = new HashMap<String, TableInfo.Column>(3);
        // A Column carries no AUTOINCREMENT flag, so this _id is described the same way as
        // folder._id even though only folder declares AUTOINCREMENT.
        _columnsUserLabels.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLabels.put("labelName", new TableInfo.Column("labelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLabels.put("labelColor", new TableInfo.Column("labelColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLabels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLabels = new HashSet<TableInfo.Index>(1);
        _indicesUserLabels.add(new TableInfo.Index("index_user_labels_labelName", false, Arrays.asList("labelName"), Arrays.asList("ASC")));
        final TableInfo _infoUserLabels = new TableInfo("user_labels", _columnsUserLabels, _foreignKeysUserLabels, _indicesUserLabels);
        final TableInfo _existingUserLabels = TableInfo.read(db, "user_labels");
        if (!_infoUserLabels.equals(_existingUserLabels)) {
          return new RoomOpenHelper.ValidationResult(false, "user_labels(lv.inbox.v2.labels.data.UserLabel).\n"
                  + " Expected:\n" + _infoUserLabels + "\n"
                  + " Found:\n" + _existingUserLabels);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f8f46abcd72266e8cb433cceed5620b1", "cbf98c01bcefbf21526661364ddaa172");
    // The RoomOpenHelper becomes the SQLite callback, so every create, upgrade, downgrade and open
    // of the named file passes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The configured factory picks the SQLite implementation; the file is opened later, when a
    // connection is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps stay empty and only the four base
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "folder","imported_contact","promotion_table","user_labels");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and the VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure midway leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `folder`");
      _db.execSQL("DELETE FROM `imported_contact`");
      _db.execSQL("DELETE FROM `promotion_table`");
      _db.execSQL("DELETE FROM `user_labels`");
      super.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful rolls back; the checkpoint below runs on either
      // path.
      super.endTransaction();
      // A full WAL checkpoint writes pending pages into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one, and the freed space then stays in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs; Room checks
    // these against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FolderDao.class, FolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImportedContactDao.class, ImportedContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromotionListDao.class, PromotionListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserLabelsDao.class, UserLabelsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared here, so any schema upgrade must
    // come from migrations supplied elsewhere, such as to the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public FolderDao folderDao() {
    // Fast path without locking once the DAO exists; the null check is repeated inside the lock so
    // two racing threads still create only one FolderDao_Impl.
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  @Override
  public ImportedContactDao importedContactDao() {
    // Same double-checked pattern as folderDao(), for the imported contact DAO.
    if (_importedContactDao != null) {
      return _importedContactDao;
    } else {
      synchronized(this) {
        if(_importedContactDao == null) {
          _importedContactDao = new ImportedContactDao_Impl(this);
        }
        return _importedContactDao;
      }
    }
  }

  @Override
  public PromotionListDao promotionListDao() {
    if (_promotionListDao != null) {
      return _promotionListDao;
    } else {
      synchronized(this) {
        if(_promotionListDao == null) {
          _promotionListDao = new PromotionListDao_Impl(this);
        }
        return _promotionListDao;
      }
    }
  }

  @Override
  public UserLabelsDao userLabelDao() {
    // Same lazy, locked construction; all four getters lock the database object itself, so their
    // first calls run one at a time.
    if (_userLabelsDao != null) {
      return _userLabelsDao;
    } else {
      synchronized(this) {
        if(_userLabelsDao == null) {
          _userLabelsDao = new UserLabelsDao_Impl(this);
        }
        return _userLabelsDao;
      }
    }
  }
}
