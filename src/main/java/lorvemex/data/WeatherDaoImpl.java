/*
 * Writes WeatherEntity rows into weather_table and reads them back, binding each field to a
 * numbered SQL parameter on the way in and copying each named column into a fresh entity on the
 * way out. Insert and delete go through adapters built once in the constructor and reused on every
 * call, each inside its own short transaction. The combined overrides open a transaction, call the
 * WeatherDao implementation, and mark the transaction successful only if that call returns. Every
 * adapter, query and transaction here runs on the one RoomDatabase handed to the constructor.
 */
package lorvemex.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for weather_table. Single reads and writes run through the adapters and cursors below.
 * The WithImages and WithExtras methods call into WeatherDao inside one
 * transaction, so their steps commit or roll back together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WeatherDaoImpl extends WeatherDao {
  // Shared by both adapters and every query below; all transactions in this class begin and end on
  // this instance.
  private final RoomDatabase __db;

  // Used by insert on every call; Room reuses the adapter's compiled statement across calls
  // instead of preparing the SQL again.
  private final EntityInsertionAdapter<WeatherEntity> __insertionAdapterOfWeatherEntity;

  // Matches on id alone, so the other fields of the entity passed to delete have no effect on
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter<WeatherEntity> __deletionAdapterOfWeatherEntity;

  public WeatherDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeatherEntity = new EntityInsertionAdapter<WeatherEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the table, while any other id
        // is stored as given: id 0 is bound as NULL, id 7 is stored as 7. OR ABORT makes a
        // constraint violation such as a duplicate id throw instead of being skipped.
        return "INSERT OR ABORT INTO `weather_table` (`mode`,`activeWeatherType`,`refreshFrequency`,`id`,`type`,`isLocal`,`thumbnailPath`,`thumbnailUri`,`dateTime`,`isVIP`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeatherEntity value) {
        // Parameter indexes follow the column order in createQuery one for one, so adding or
        // moving a column there means shifting every later index here.
        stmt.bindLong(1, value.getMode());
        stmt.bindLong(2, value.getActiveWeatherType());
        stmt.bindLong(3, value.getRefreshFrequency());
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getType());
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers below treat any nonzero value as true.
        _tmp = value.isLocal() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // A null path is bound as SQL NULL instead of going through bindString, and the readers
        // check isNull, so a null thumbnail comes back as null and not as a string.
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailPath());
        }
        if (value.getThumbnailUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbnailUri());
        }
        stmt.bindLong(9, value.getDateTime());
        final int _tmp_1;
        _tmp_1 = value.isVIP() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    this.__deletionAdapterOfWeatherEntity = new EntityDeletionOrUpdateAdapter<WeatherEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `weather_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeatherEntity value) {
        // Only the id is bound; if no row has that id, nothing is removed and delete returns 0.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter is built but not kept.
    new EntityDeletionOrUpdateAdapter<WeatherEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `weather_table` SET `mode` = ?,`activeWeatherType` = ?,`refreshFrequency` = ?,`id` = ?,`type` = ?,`isLocal` = ?,`thumbnailPath` = ?,`thumbnailUri` = ?,`dateTime` = ?,`isVIP` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeatherEntity value) {
        stmt.bindLong(1, value.getMode());
        stmt.bindLong(2, value.getActiveWeatherType());
        stmt.bindLong(3, value.getRefreshFrequency());
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getType());
        final int _tmp;
        _tmp = value.isLocal() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailPath());
        }
        if (value.getThumbnailUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbnailUri());
        }
        stmt.bindLong(9, value.getDateTime());
        final int _tmp_1;
        _tmp_1 = value.isVIP() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getId());
      }
    };
    // The delete-all statement is built but not kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM weather_table";
        return _query;
      }
    };
  }

  // Empty because every column maps directly to an int, long, boolean or String, so no
  // TypeConverter classes are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final WeatherEntity weatherEntity) {
    // Fails fast if the calling thread is inside a suspending Room transaction, because this is a
    // blocking call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the new row. If OR ABORT throws,
      // setTransactionSuccessful is skipped and the insert is rolled back.
      long _result = __insertionAdapterOfWeatherEntity.insertAndReturnId(weatherEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits only if setTransactionSuccessful ran first. When this call is nested inside an
      // outer transaction, the work is committed or rolled back together with that outer one when
      // it ends.
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final WeatherEntity weatherEntity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows the delete removed, so the total is 0 when no row has the
      // entity's id.
      _total +=__deletionAdapterOfWeatherEntity.handle(weatherEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Void deleteWithImages(final WeatherEntity weatherEntity) {
    // Wraps the base method in one transaction, so if any of its steps throws, none of them
    // persist.
    __db.beginTransaction();
    try {
      Void _result = super.deleteWithImages(weatherEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WeatherEntity> getAll() {
    final String _sql = "SELECT * FROM weather_table";
    // The 0 is the number of bind arguments. The statement comes from Room's shared pool and goes
    // back to it through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory first, and null means the query cannot
    // be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. If a column is missing from
      // the result, this throws before any row is read.
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfActiveWeatherType = CursorUtil.getColumnIndexOrThrow(_cursor, "activeWeatherType");
      final int _cursorIndexOfRefreshFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshFrequency");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfIsVIP = CursorUtil.getColumnIndexOrThrow(_cursor, "isVIP");
      // Sized from the row count up front; with an empty table the loop never runs and an empty
      // list is returned, not null.
      final List<WeatherEntity> _result = new ArrayList<WeatherEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeatherEntity _item;
        _item = new WeatherEntity();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final int _tmpActiveWeatherType;
        _tmpActiveWeatherType = _cursor.getInt(_cursorIndexOfActiveWeatherType);
        _item.setActiveWeatherType(_tmpActiveWeatherType);
        final int _tmpRefreshFrequency;
        _tmpRefreshFrequency = _cursor.getInt(_cursorIndexOfRefreshFrequency);
        _item.setRefreshFrequency(_tmpRefreshFrequency);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        // Any nonzero stored value counts as true: 1 reads as true and 0 reads as false.
        _tmpLocal = _tmp != 0;
        _item.setLocal(_tmpLocal);
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _item.setThumbnailPath(null);
        } else {
          _item.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
          _item.setThumbnailUri(null);
        } else {
          _item.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
        }
        final long _tmpDateTime;
        // Read with getLong to match the bindLong used on insert, so the full 64-bit value
        // survives the round trip.
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        final boolean _tmpVIP;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVIP);
        _tmpVIP = _tmp_1 != 0;
        _item.setVIP(_tmpVIP);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup or setter throws, so the cursor is always closed and the
      // pooled statement is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WeatherEntity> getAllWithExtras() {
    __db.beginTransaction();
    try {
      // The base method's queries all run inside this transaction, so they see one consistent
      // state of the database.
      List<WeatherEntity> _result = super.getAllWithExtras();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WeatherEntity getById(final int weatherId) {
    final String _sql = "SELECT * FROM weather_table WHERE id = ?";
    // One bind argument, for the single ? in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes start at 1, so weatherId fills the only placeholder.
    _statement.bindLong(_argIndex, weatherId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfActiveWeatherType = CursorUtil.getColumnIndexOrThrow(_cursor, "activeWeatherType");
      final int _cursorIndexOfRefreshFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshFrequency");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfIsVIP = CursorUtil.getColumnIndexOrThrow(_cursor, "isVIP");
      final WeatherEntity _result;
      // moveToFirst is false when no row has that id, which leaves the result null; if several
      // rows matched, only the first would be read.
      if(_cursor.moveToFirst()) {
        _result = new WeatherEntity();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpActiveWeatherType;
        _tmpActiveWeatherType = _cursor.getInt(_cursorIndexOfActiveWeatherType);
        _result.setActiveWeatherType(_tmpActiveWeatherType);
        final int _tmpRefreshFrequency;
        _tmpRefreshFrequency = _cursor.getInt(_cursorIndexOfRefreshFrequency);
        _result.setRefreshFrequency(_tmpRefreshFrequency);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpLocal = _tmp != 0;
        _result.setLocal(_tmpLocal);
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _result.setThumbnailPath(null);
        } else {
          _result.setThumbnailPath(_cursor.getString(_cursorIndexOfThumbnailPath));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
          _result.setThumbnailUri(null);
        } else {
          _result.setThumbnailUri(_cursor.getString(_cursorIndexOfThumbnailUri));
        }
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _result.setDateTime(_tmpDateTime);
        final boolean _tmpVIP;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVIP);
        _tmpVIP = _tmp_1 != 0;
        _result.setVIP(_tmpVIP);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WeatherEntity getByIdWithExtras(final int weatherId) {
    __db.beginTransaction();
    try {
      // Any normal return from the base method commits, whatever value it returns; only a thrown
      // exception leaves the transaction unmarked so it rolls back.
      WeatherEntity _result = super.getByIdWithExtras(weatherId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWithImages(final WeatherEntity weatherEntity) {
    __db.beginTransaction();
    try {
      // The returned id comes from the base method unchanged; the transaction only adds
      // commit-or-rollback around it.
      long _result = super.insertWithImages(weatherEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
