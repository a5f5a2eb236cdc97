/*
 * Implements GreetingMessageDao on a RoomDatabase. The constructor builds two adapters that hold
 * the insert and delete SQL and bind a GreetingMessage to it; insert and delete each run one
 * adapter inside a transaction, and getAll maps each row of the table to a GreetingMessage. Every
 * method blocks the calling thread.
 */
package app.greeting;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hand-kept in the shape room-compiler 2.6.1 generates for GreetingMessageDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GreetingMessageDao_Impl implements GreetingMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GreetingMessage> __insertionAdapterOfGreetingMessage;

  private final EntityDeletionOrUpdateAdapter<GreetingMessage> __deletionAdapterOfGreetingMessage;

  public GreetingMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGreetingMessage = new EntityInsertionAdapter<GreetingMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 binds as NULL, so SQLite assigns the next AUTOINCREMENT id.
        return "INSERT OR ABORT INTO `auto_greeting_messages` (`id`,`message`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GreetingMessage entity) {
        // An id of 0 turns into NULL through nullif, so GreetingMessage(0, "hi") gets a new id; a
        // nonzero id already in the table aborts the insert and throws.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getMessage());
      }
    };
    this.__deletionAdapterOfGreetingMessage = new EntityDeletionOrUpdateAdapter<GreetingMessage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is matched, so the message text of the passed object plays no part; an
        // unknown id deletes no row.
        return "DELETE FROM `auto_greeting_messages` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GreetingMessage entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public void insert(final GreetingMessage message) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGreetingMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GreetingMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGreetingMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GreetingMessage> getAll() {
    final String _sql = "SELECT * FROM auto_greeting_messages";
    // No arguments are bound, hence 0; the pooled statement is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the table lacks the column, instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<GreetingMessage> _result = new ArrayList<GreetingMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GreetingMessage _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item = new GreetingMessage(_tmpId,_tmpMessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters, since the columns are a long and a String.
    return Collections.emptyList();
  }
}
