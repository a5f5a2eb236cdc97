/*
 * Implements AppDatabase on Room for one table, auto_greeting_messages, at schema version 2.
 * getAutoGreetingDao builds its DAO once, lazily and under a lock. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the tables, validates the on-disk schema against an
 * expected column map, and forwards create, open and destructive-migration events to the
 * registered callbacks. Upgrades from version 1 go through the single Migration1To2 returned by
 * getAutoMigrations, and clearAllTables empties the table in a transaction, then compacts the
 * file.
 */
package kr.pelvara.common.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.greeting.GreetingMessageDao;
import app.greeting.GreetingMessageDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Null until the first getAutoGreetingDao call; volatile so the unlocked read there sees a fully
   * built DAO once another thread has set it.
   */
  private volatile GreetingMessageDao _autoGreetingDao;

  @Override
  public GreetingMessageDao getAutoGreetingDao() {
    // The fast path skips the lock; on a miss the field is checked again under the lock, so
    // threads racing on the first call all receive one shared instance.
    if (_autoGreetingDao != null) {
      return _autoGreetingDao;
    } else {
      synchronized(this) {
        if(_autoGreetingDao == null) {
          _autoGreetingDao = new GreetingMessageDao_Impl(this);
        }
        return _autoGreetingDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches only auto_greeting_messages; both maps are empty because no shadow
    // tables or views exist.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "auto_greeting_messages");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 2, the target of Migration1To2. The two hash strings
    // after the delegate are the identity hash checked against room_master_table and a legacy
    // hash.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must match the column map in onValidateSchema below, or the
        // check at open fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auto_greeting_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to the RoomOpenHelper constructor below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd97598bae8554ef7486a2b55eb6aeb8c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table is dropped before the callbacks registered in mCallbacks are notified.
        _db.execSQL("DROP TABLE IF EXISTS `auto_greeting_messages`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The field is assigned before internalInitInvalidationTracker and the callbacks run, so
        // they see the open database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs before any migration step, so triggers kept for full-text tables are removed before
      // the schema changes.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: id is a non-null INTEGER at primary-key position 1, and message is a
        // non-null TEXT outside the key (position 0).
        final HashMap<String, TableInfo.Column> _columnsAutoGreetingMessages = new HashMap<String, TableInfo.Column>(2);
        _columnsAutoGreetingMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAutoGreetingMessages.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoGreetingMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoGreetingMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutoGreetingMessages = new TableInfo("auto_greeting_messages", _columnsAutoGreetingMessages, _foreignKeysAutoGreetingMessages, _indicesAutoGreetingMessages);
        final TableInfo _existingAutoGreetingMessages = TableInfo.read(_db, "auto_greeting_messages");
        // Any difference in columns, foreign keys or indices from the table read from disk yields
        // a failed result whose text lists both versions, and opening the database fails with it.
        if (! _infoAutoGreetingMessages.equals(_existingAutoGreetingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "auto_greeting_messages(kr.pelvara.common.db.autogreetingmessage.AutoGreetingMessage).\n"
                  + " Expected:\n" + _infoAutoGreetingMessages + "\n"
                  + " Found:\n" + _existingAutoGreetingMessages);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d97598bae8554ef7486a2b55eb6aeb8c", "99047b0cf6f7684b0e1862dbb0fb7edf");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is only created here; the file is opened and the delegate callbacks run later, on
    // first access to a readable or writable database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // RoomDatabase declares this abstract; it empties auto_greeting_messages off the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `auto_greeting_messages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after endTransaction, whether or not the delete
      // succeeded. VACUUM is skipped while an enclosing transaction is still open, since SQLite
      // refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The specs map is not consulted; Migration1To2 is the only migration returned.
    return Arrays.asList(new Migration1To2());
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, so no AutoMigrationSpec instances have to be supplied when building the database.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists, per DAO class, the type converters that DAO needs, as reported by
    // GreetingMessageDao_Impl.
    _typeConvertersMap.put(GreetingMessageDao.class, GreetingMessageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
