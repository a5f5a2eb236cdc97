package kr.pelvara.common.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.greeting.GreetingMessageDao;
import app.greeting.GreetingMessageDao_Impl;

import s0.h_2;
import s0.q_2;
import s0.y_2;

import w0.j_2;
import w0.k_2;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The field must be volatile for the double-checked lock below to publish a fully built DAO.
   */
  private volatile GreetingMessageDao _autoGreetingDao;

  @Override
  public GreetingMessageDao getAutoGreetingDao() {
    // This is the fast path without locking. The check is repeated inside the lock, so only one
    // instance is ever created.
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
  protected q_2 g() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, and auto_greeting_messages is the only table listed.
    return new q_2(this, shadowTablesMap, viewTables, "auto_greeting_messages");
  }

  @Override
  protected k_2 h(h_2 configuration) {
    final y_2 _openCallback = new y_2(configuration, new y_2.b_2(2) {
      @Override
      public void a(j_2 _db) {
        // These column definitions must match the column map in g below, or the check at open
        // fails.
        _db.z("CREATE TABLE IF NOT EXISTS `auto_greeting_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT NOT NULL)");
        _db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to the y_2 constructor below.
        _db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd97598bae8554ef7486a2b55eb6aeb8c')");
      }

      @Override
      public void b(j_2 _db) {
        // The table is dropped before the callbacks registered in h are notified.
        _db.z("DROP TABLE IF EXISTS `auto_greeting_messages`");
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(j_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(j_2 _db) {
        // The field is assigned before w and the callbacks run, so they see the open database.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.w(_db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(j_2 _db) {
      }

      @Override
      public void f(j_2 _db) {
        u0.b_2.b(_db);
      }

      @Override
      public y_2.c_2 g(j_2 _db) {
        final HashMap<String, u0.e_2.a_2> _columnsAutoGreetingMessages = new HashMap<String, u0.e_2.a_2>(2);
        _columnsAutoGreetingMessages.put("id", new u0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAutoGreetingMessages.put("message", new u0.e_2.a_2("message", "TEXT", true, 0, null, 1));
        final HashSet<u0.e_2.c_2> _foreignKeysAutoGreetingMessages = new HashSet<u0.e_2.c_2>(0);
        final HashSet<u0.e_2.e_3> _indicesAutoGreetingMessages = new HashSet<u0.e_2.e_3>(0);
        final u0.e_2 _infoAutoGreetingMessages = new u0.e_2("auto_greeting_messages", _columnsAutoGreetingMessages, _foreignKeysAutoGreetingMessages, _indicesAutoGreetingMessages);
        final u0.e_2 _existingAutoGreetingMessages = u0.e_2.a(_db, "auto_greeting_messages");
        // On a mismatch, opening reports failure with both the expected and the found schema in
        // the message.
        if (! _infoAutoGreetingMessages.equals(_existingAutoGreetingMessages)) {
          return new y_2.c_2(false, "auto_greeting_messages(kr.pelvara.common.db.autogreetingmessage.AutoGreetingMessage).\n"
                  + " Expected:\n" + _infoAutoGreetingMessages + "\n"
                  + " Found:\n" + _existingAutoGreetingMessages);
        }
        return new y_2.c_2(true, null);
      }
    }, "d97598bae8554ef7486a2b55eb6aeb8c", "99047b0cf6f7684b0e1862dbb0fb7edf");
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final k_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<t0.c_2> j(
      Map<Class<? extends t0.b_2>, t0.b_2> autoMigrationSpecs) {
    // Migration1To2 is returned whatever specs are passed in.
    return Arrays.asList(new Migration1To2());
  }

  @Override
  public Set<Class<? extends t0.b_2>> p() {
    // The set is empty, so no auto-migration spec class has to be supplied.
    final HashSet<Class<? extends t0.b_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends t0.b_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GreetingMessageDao.class, GreetingMessageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
