/*
 * Implements WifiDao for wifi_table. An insertion adapter and a delete-by-id adapter bind
 * WifiEntity fields to statement parameters, and two queries rebuild entities column by column
 * from cursor rows. The base class's image-aware methods are overridden only to add an outer
 * transaction around the call to super. Inside it, the base calls insertEntity, deleteEntity,
 * queryAll and queryById on this class, and the image repository handles the image records.
 * Everything runs on the one RoomDatabase passed to the constructor.
 */
package lorvemex.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for wifi_table. The WithImages, getAll and getById overrides wrap the WifiDao logic in a
 * transaction. The plain methods open their own transaction, which nests inside that outer one
 * when called from it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WifiDaoImpl extends WifiDao {
  // Every transaction and query in this class, including those reached through the WifiDao base
  // methods, runs on this one database.
  private final RoomDatabase __db;

  // Reused by insertEntity on every call; Room reuses the adapter's compiled statement instead of
  // preparing the SQL each time.
  private final EntityInsertionAdapter<WifiEntity> __insertionAdapterOfWifiEntity;

  // Deletes by id only, so deleteEntity removes whichever row has the entity's id, whatever its
  // other fields hold.
  private final EntityDeletionOrUpdateAdapter<WifiEntity> __deletionAdapterOfWifiEntity;

  public WifiDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWifiEntity = new EntityInsertionAdapter<WifiEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL and any other id as given: an entity with id 0 is
        // bound as NULL, and one with id 12 is stored as 12. OR ABORT makes a duplicate id throw.
        return "INSERT OR ABORT INTO `wifi_table` (`mode`,`id`,`type`,`isLocal`,`thumbnailPath`,`thumbnailUri`,`dateTime`,`isVIP`) VALUES (?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiEntity value) {
        // Indexes 1 to 8 match the column list in createQuery in order; a column added there
        // shifts every later index here.
        stmt.bindLong(1, value.getMode());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getType());
        final int _tmp;
        // isLocal and isVIP are stored as 1 or 0 and read back as true for any nonzero value.
        _tmp = value.isLocal() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // A null path is bound as SQL NULL, and the readers check isNull, so a null thumbnail
        // comes back as null.
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbnailPath());
        }
        if (value.getThumbnailUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnailUri());
        }
        stmt.bindLong(7, value.getDateTime());
        final int _tmp_1;
        _tmp_1 = value.isVIP() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    // The weather insertion adapter is built but not kept.
    new EntityInsertionAdapter<WeatherEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `weather_table` (`mode`,`activeWeatherType`,`refreshFrequency`,`id`,`type`,`isLocal`,`thumbnailPath`,`thumbnailUri`,`dateTime`,`isVIP`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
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
      }
    };
    this.__deletionAdapterOfWifiEntity = new EntityDeletionOrUpdateAdapter<WifiEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `wifi_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiEntity value) {
        // Only the id is bound; an entity whose id matches no row removes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter is built but not kept.
    new EntityDeletionOrUpdateAdapter<WifiEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `wifi_table` SET `mode` = ?,`id` = ?,`type` = ?,`isLocal` = ?,`thumbnailPath` = ?,`thumbnailUri` = ?,`dateTime` = ?,`isVIP` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiEntity value) {
        stmt.bindLong(1, value.getMode());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getType());
        final int _tmp;
        _tmp = value.isLocal() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbnailPath());
        }
        if (value.getThumbnailUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnailUri());
        }
        stmt.bindLong(7, value.getDateTime());
        final int _tmp_1;
        _tmp_1 = value.isVIP() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getId());
      }
    };
  }

  // Empty because every column is an int, long, boolean or String that Room maps without a
  // TypeConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int deleteWithImages(final WifiEntity wifiEntity) {
    // If the row delete succeeds but the image cleanup throws, setTransactionSuccessful is never
    // reached. The delete is then rolled back too.
    __db.beginTransaction();
    try {
      int _result = super.deleteWithImages(wifiEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // When reached from an outer transaction, this only closes the nested level; the outer
      // endTransaction decides whether the work is committed.
      __db.endTransaction();
    }
  }

  @Override
  public int deleteEntity(final WifiEntity wifiEntity) {
    int _total = 0;
    // Fails fast when called inside a suspending Room transaction, since this method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, so deleteWithImages passes on 0 when the id was
      // not found.
      _total +=__deletionAdapterOfWifiEntity.handle(wifiEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WifiEntity> queryAll() {
    final String _sql = "SELECT * FROM wifi_table";
    // No bind arguments; release in the finally block returns the pooled statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up by name once per query; a missing column throws before any row is read.
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfIsVIP = CursorUtil.getColumnIndexOrThrow(_cursor, "isVIP");
      // Sized from the row count; an empty table gives an empty list, which WifiDao.getAll relies
      // on to return an empty result.
      final List<WifiEntity> _result = new ArrayList<WifiEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WifiEntity _item;
        _item = new WifiEntity();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        // A stored 1 reads as true and 0 as false; any other nonzero value also reads as true.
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
        // getLong matches the bindLong used on insert, so no part of the timestamp is cut off.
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
      // Runs even when reading a row throws, so the cursor is always closed and the statement is
      // always returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WifiEntity> getAll() {
    __db.beginTransaction();
    try {
      // The base method runs queryAll and then one image lookup per row; doing all of it under
      // this transaction lets the rows and their images be read from one state.
      List<WifiEntity> _result = super.getAll();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WifiEntity queryById(final int networkId) {
    final String _sql = "SELECT * FROM wifi_table WHERE id = ?";
    // One bind argument, for the placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, networkId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfIsVIP = CursorUtil.getColumnIndexOrThrow(_cursor, "isVIP");
      final WifiEntity _result;
      // No matching row leaves the result null, and WifiDao.getById then skips the image lookup;
      // with several matches, only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new WifiEntity();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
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
  public WifiEntity getById(final int networkId) {
    __db.beginTransaction();
    try {
      // A null result still commits, because only a thrown exception keeps
      // setTransactionSuccessful from running.
      WifiEntity _result = super.getById(networkId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertEntity(final WifiEntity wifiEntity) {
    // Fails fast when called inside a suspending Room transaction, since this method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's SQLite row id; WifiDao.insertWithImages passes this id to
      // prepareImages to build the image records.
      long _result = __insertionAdapterOfWifiEntity.insertAndReturnId(wifiEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits only if setTransactionSuccessful ran. Nested inside insertWithImages, the insert
      // stays pending until that outer transaction ends.
      __db.endTransaction();
    }
  }

  @Override
  public long insertWithImages(final WifiEntity wifiEntity) {
    // If the image insert throws after insertEntity, the transaction ends without success. The new
    // row is then rolled back with it.
    __db.beginTransaction();
    try {
      long _result = super.insertWithImages(wifiEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
