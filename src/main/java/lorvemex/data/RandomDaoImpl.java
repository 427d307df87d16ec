/*
 * Maps RandomEntity objects to rows of random_table and back. Three adapters built in the
 * constructor hold the INSERT, DELETE and UPDATE statements and bind an entity's fields into them
 * by index. The read methods run SELECT * and copy each row into a new RandomEntity, finding
 * columns by name. Booleans are written as 1 or 0 and nullable strings as SQL NULL, and the write
 * side and the read side must keep the same encoding.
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
 * Implements RandomDao against random_table. Every write runs inside a transaction that is ended
 * in a finally block. The overrides that delegate to super wrap the superclass logic in one
 * transaction, so its several statements commit or roll back together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RandomDaoImpl extends RandomDao {
  // Every statement, query and transaction in this class goes through this one database.
  private final RoomDatabase database;

  // Holds the INSERT statement used by insertRandom.
  private final EntityInsertionAdapter<RandomEntity> insertionAdapter;

  // Holds the DELETE statement used by deleteRandom.
  private final EntityDeletionOrUpdateAdapter<RandomEntity> deletionAdapter;

  // Holds the UPDATE statement used by updateRandom.
  private final EntityDeletionOrUpdateAdapter<RandomEntity> updateAdapter;

  // Builds the three adapters once; each pairs a SQL string with a bind method that fills its
  // placeholders from one entity.
  public RandomDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<RandomEntity>(database) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif, so an entity whose id is 0 is not stored
        // with a literal 0; any other id is inserted as given. OR ABORT makes a conflicting row
        // fail this statement. The placeholder order must match the bind indices below.
        return "INSERT OR ABORT INTO `random_table` (`mode`,`period`,`activeImageId`,`refreshFrequency`,`maxImageId`,`minImageId`,`id`,`type`,`isLocal`,`thumbnailPath`,`thumbnailUri`,`dateTime`,`isVIP`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RandomEntity value) {
        // Indices 1 to 13 follow the column list above. Reordering either side writes values into
        // the wrong columns.
        stmt.bindLong(1, value.getMode());
        stmt.bindLong(2, value.getPeriod());
        stmt.bindLong(3, value.getActiveImageId());
        stmt.bindLong(4, value.getRefreshFrequency());
        stmt.bindLong(5, value.getMaxImageId());
        stmt.bindLong(6, value.getMinImageId());
        // This value feeds nullif(?, 0) in the SQL: an id of 5 is stored as 5, and an id of 0 is
        // stored as NULL.
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getType());
        final int _tmp;
        // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
        _tmp = value.isLocal() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // A null path is bound as SQL NULL, and the readers map NULL back to null.
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailPath());
        }
        if (value.getThumbnailUri() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThumbnailUri());
        }
        // Bound as a full long, so the value is not narrowed on the way in.
        stmt.bindLong(12, value.getDateTime());
        final int _tmp_1;
        // Uses the same 1 or 0 encoding as isLocal.
        _tmp_1 = value.isVIP() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RandomEntity>(database) {
      @Override
      public String createQuery() {
        // Rows are matched on id only; the entity's other fields play no part in the delete.
        return "DELETE FROM `random_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RandomEntity value) {
        // This id is the only placeholder, so an entity's other fields have no effect on which row
        // is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<RandomEntity>(database) {
      @Override
      public String createQuery() {
        // id is both set and matched. Index 7 and index 14 bind the same getId(), so this path
        // never moves a row to a new id.
        return "UPDATE OR ABORT `random_table` SET `mode` = ?,`period` = ?,`activeImageId` = ?,`refreshFrequency` = ?,`maxImageId` = ?,`minImageId` = ?,`id` = ?,`type` = ?,`isLocal` = ?,`thumbnailPath` = ?,`thumbnailUri` = ?,`dateTime` = ?,`isVIP` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RandomEntity value) {
        // Indices 1 to 13 follow the SET list in order, the same layout as the insert statement.
        stmt.bindLong(1, value.getMode());
        stmt.bindLong(2, value.getPeriod());
        stmt.bindLong(3, value.getActiveImageId());
        stmt.bindLong(4, value.getRefreshFrequency());
        stmt.bindLong(5, value.getMaxImageId());
        stmt.bindLong(6, value.getMinImageId());
        // Unlike the insert, there is no nullif here, so an entity with id 0 updates only a row
        // whose id is 0.
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getType());
        final int _tmp;
        _tmp = value.isLocal() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnailPath());
        }
        if (value.getThumbnailUri() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThumbnailUri());
        }
        stmt.bindLong(12, value.getDateTime());
        final int _tmp_1;
        _tmp_1 = value.isVIP() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // This is the WHERE id value and must stay equal to index 7.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  // The returned list is the immutable shared empty list, so adding to it throws.
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every field maps directly to an int, long or String
    // column.
    return Collections.emptyList();
  }

  @Override
  public int deleteRandom(final RandomEntity entity) {
    // Returns the number of rows deleted, which is 0 when no row has the entity's id.
    int _result = 0;
    // This is a blocking call. It fails fast if run inside a suspending transaction, which it
    // could not join.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns how many rows the statement affected, and that count is added onto 0.
      _result +=deletionAdapter.handle(entity);
      // Only a transaction marked successful commits. If handle throws, endTransaction in finally
      // rolls the delete back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // The result is returned only after finally has ended the transaction, so the caller gets it
  // after the commit.
  @Override
  public Integer deleteRandomWithImages(final RandomEntity model) {
    // Unlike the single-statement writes, this skips the suspending-transaction assertion.
    database.beginTransaction();
    try {
      Integer _result = super.deleteRandomWithImages(model);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<RandomEntity> getAllRandoms() {
    // Runs without a transaction. An empty table yields an empty list, never null.
    final String _sql = "SELECT * FROM random_table";
    // The second argument is the number of bind arguments, zero here. The query object comes from
    // a pool and must be released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are resolved by name once before the loop, so the column order of SELECT * does
      // not matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfActiveImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeImageId");
      final int _cursorIndexOfRefreshFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshFrequency");
      final int _cursorIndexOfMaxImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "maxImageId");
      final int _cursorIndexOfMinImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "minImageId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfIsVIP = CursorUtil.getColumnIndexOrThrow(_cursor, "isVIP");
      // The list is presized to the row count.
      final List<RandomEntity> _result = new ArrayList<RandomEntity>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits every row once and stops
      // when none remain.
      while(_cursor.moveToNext()) {
        final RandomEntity _item;
        _item = new RandomEntity();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final int _tmpPeriod;
        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        _item.setPeriod(_tmpPeriod);
        final int _tmpActiveImageId;
        _tmpActiveImageId = _cursor.getInt(_cursorIndexOfActiveImageId);
        _item.setActiveImageId(_tmpActiveImageId);
        final int _tmpRefreshFrequency;
        _tmpRefreshFrequency = _cursor.getInt(_cursorIndexOfRefreshFrequency);
        _item.setRefreshFrequency(_tmpRefreshFrequency);
        final int _tmpMaxImageId;
        _tmpMaxImageId = _cursor.getInt(_cursorIndexOfMaxImageId);
        _item.setMaxImageId(_tmpMaxImageId);
        final int _tmpMinImageId;
        _tmpMinImageId = _cursor.getInt(_cursorIndexOfMinImageId);
        _item.setMinImageId(_tmpMinImageId);
        final int _tmpId;
        // The id is read as int, matching the int id that getRandomEntity and getRandomById take.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        // A stored 1 gives true and 0 gives false; any other number, such as 2, also gives true.
        _tmpIsLocal = _tmp != 0;
        _item.setLocal(_tmpIsLocal);
        final String _tmpThumbnailPath;
        // Nullable text columns are checked with isNull so NULL stays null instead of becoming a
        // string.
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        _item.setThumbnailPath(_tmpThumbnailPath);
        final String _tmpThumbnailUri;
        if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
          _tmpThumbnailUri = null;
        } else {
          _tmpThumbnailUri = _cursor.getString(_cursorIndexOfThumbnailUri);
        }
        _item.setThumbnailUri(_tmpThumbnailUri);
        final long _tmpDateTime;
        // dateTime is the only column read as long; the others are read as int.
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        final boolean _tmpIsVIP;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVIP);
        _tmpIsVIP = _tmp_1 != 0;
        _item.setVIP(_tmpIsVIP);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Every read the superclass body makes runs inside this one transaction, and the list it returns
  // is passed back unchanged.
  @Override
  public List<RandomEntity> loadAllRandoms() {
    database.beginTransaction();
    try {
      List<RandomEntity> _result = super.loadAllRandoms();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public RandomEntity getRandomEntity(final int id) {
    final String _sql = "SELECT * FROM random_table WHERE id = ?";
    // Reserves one bind argument for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indices start at 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked before the query starts, as in getAllRandoms.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfActiveImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeImageId");
      final int _cursorIndexOfRefreshFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshFrequency");
      final int _cursorIndexOfMaxImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "maxImageId");
      final int _cursorIndexOfMinImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "minImageId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfIsVIP = CursorUtil.getColumnIndexOrThrow(_cursor, "isVIP");
      final RandomEntity _result;
      // Only the first matching row is used. An empty result makes the method return null.
      if(_cursor.moveToFirst()) {
        _result = new RandomEntity();
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpPeriod;
        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        _result.setPeriod(_tmpPeriod);
        final int _tmpActiveImageId;
        _tmpActiveImageId = _cursor.getInt(_cursorIndexOfActiveImageId);
        _result.setActiveImageId(_tmpActiveImageId);
        final int _tmpRefreshFrequency;
        _tmpRefreshFrequency = _cursor.getInt(_cursorIndexOfRefreshFrequency);
        _result.setRefreshFrequency(_tmpRefreshFrequency);
        final int _tmpMaxImageId;
        _tmpMaxImageId = _cursor.getInt(_cursorIndexOfMaxImageId);
        _result.setMaxImageId(_tmpMaxImageId);
        final int _tmpMinImageId;
        _tmpMinImageId = _cursor.getInt(_cursorIndexOfMinImageId);
        _result.setMinImageId(_tmpMinImageId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpIsLocal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
        _tmpIsLocal = _tmp != 0;
        _result.setLocal(_tmpIsLocal);
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        _result.setThumbnailPath(_tmpThumbnailPath);
        final String _tmpThumbnailUri;
        if (_cursor.isNull(_cursorIndexOfThumbnailUri)) {
          _tmpThumbnailUri = null;
        } else {
          _tmpThumbnailUri = _cursor.getString(_cursorIndexOfThumbnailUri);
        }
        _result.setThumbnailUri(_tmpThumbnailUri);
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _result.setDateTime(_tmpDateTime);
        final boolean _tmpIsVIP;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVIP);
        _tmpIsVIP = _tmp_1 != 0;
        _result.setVIP(_tmpIsVIP);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Wraps the superclass lookup in one transaction. If the lookup throws, the transaction is ended
  // without being marked successful.
  @Override
  public RandomEntity getRandomById(final int id) {
    database.beginTransaction();
    try {
      RandomEntity _result = super.getRandomById(id);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Inserts only the entity's own row in random_table; its images are not written here.
  @Override
  public long insertRandom(final RandomEntity entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the row ID of the inserted row. For an entity with id 0, this is the id SQLite
      // assigned.
      long _result = insertionAdapter.insertAndReturnId(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether or not the insert threw, so the transaction is always closed.
      database.endTransaction();
    }
  }

  // Whatever the superclass writes, the row and its images alike, is committed together; an
  // exception rolls all of it back.
  @Override
  public long insertRandomWithImages(final RandomEntity model) {
    database.beginTransaction();
    try {
      long _result = super.insertRandomWithImages(model);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Overwrites all thirteen columns of the row whose id matches the entity's id.
  @Override
  public int updateRandom(final RandomEntity entity) {
    // Starts at 0, so the returned value is exactly the count that handle reports.
    int _result = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the number of rows changed, which is 0 when no row has the entity's id.
      _result +=updateAdapter.handle(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
