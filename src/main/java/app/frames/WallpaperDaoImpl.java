/*
 * Maps WallpaperEntity objects to and from rows of my_wallpaper_table. The constructor prepares
 * insert, delete and update adapters plus one shared statement, all bound to the given database.
 * bindColumns fills the ten values that the INSERT and UPDATE share, and queryList turns any
 * SELECT on the table into entities. Every write runs inside its own transaction, which is
 * committed only when setTransactionSuccessful is reached, so a failing statement leaves the table
 * as it was. No method here may be called while a suspending transaction is open, because each
 * checks this first.
 */
package app.frames;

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
 * Room DAO implementation for my_wallpaper_table. Column names and bind order must match the
 * stored fields of WallpaperEntity and of BaseWallpaper, which it inherits.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperDaoImpl extends WallpaperDao {
  // The one database every adapter and statement below is created against and runs its
  // transactions on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WallpaperEntity> __insertionAdapterOfWallpaperEntity;

  private final EntityDeletionOrUpdateAdapter<WallpaperEntity> __deletionAdapterOfWallpaperEntity;

  private final EntityDeletionOrUpdateAdapter<WallpaperEntity> __updateAdapterOfWallpaperEntity;

  // Created once and handed out by acquire; it must be released after each use so the next call
  // can take it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoPath;

  public WallpaperDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallpaperEntity = new EntityInsertionAdapter<WallpaperEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so SQLite assigns the next row id.
        return "INSERT OR ABORT INTO `my_wallpaper_table` (`name`,`videoPath`,`wallpaperStage`,`id`,`type`,`isLocal`,`thumbnailPath`,`thumbnailUri`,`dateTime`,`isVIP`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperEntity value) {
        bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfWallpaperEntity = new EntityDeletionOrUpdateAdapter<WallpaperEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone.
        return "DELETE FROM `my_wallpaper_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWallpaperEntity = new EntityDeletionOrUpdateAdapter<WallpaperEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET clause writes id back with the same value as the WHERE, so an update never
        // changes a row's id and only a row with a matching id is touched.
        return "UPDATE OR ABORT `my_wallpaper_table` SET `name` = ?,`videoPath` = ?,`wallpaperStage` = ?,`id` = ?,`type` = ?,`isLocal` = ?,`thumbnailPath` = ?,`thumbnailUri` = ?,`dateTime` = ?,`isVIP` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperEntity value) {
        // Fills indexes 1 to 10; the WHERE placeholder is index 11, so both must be bound before
        // the statement runs.
        bindColumns(stmt, value);
        // The WHERE id value, equal to index 4.
        stmt.bindLong(11, value.getId());
      }
    };
    // Changes the video path of a single row without rewriting the others, for callers that hold
    // only the id.
    this.__preparedStmtOfUpdateVideoPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE my_wallpaper_table SET videoPath = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Binds indexes 1 to 10 in the column order of the INSERT and UPDATE above.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, WallpaperEntity value) {
    // Nullable strings need bindNull, because binding a null string throws; int, long and boolean
    // fields always bind a number.
    if (value.getName() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getName());
    }
    if (value.getVideoPath() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getVideoPath());
    }
    stmt.bindLong(3, value.getWallpaperStage());
    stmt.bindLong(4, value.getId());
    stmt.bindLong(5, value.getType());
    // Booleans are stored as 1 or 0.
    stmt.bindLong(6, value.isLocal() ? 1 : 0);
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
    stmt.bindLong(10, value.isVIP() ? 1 : 0);
  }

  // No type converters are needed because every stored field is a primitive or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<WallpaperEntity> getStageTenWallpapers() {
    // Returns rows in the order SQLite yields them, since no ORDER BY is given.
    final String _sql = "SELECT * FROM my_wallpaper_table where wallpaperStage = 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryList(_statement);
  }

  @Override
  public List<WallpaperEntity> getOtherWallpapers() {
    // NOT LIKE with no wildcards compares the stage as text against 10, so it keeps every row
    // whose stage is not 10, newest dateTime first; with the query above, the two lists split the
    // table.
    final String _sql = "SELECT * FROM my_wallpaper_table where wallpaperStage NOT LIKE 10 ORDER BY dateTime DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryList(_statement);
  }

  @Override
  public WallpaperEntity findById(final int wallpaperId) {
    final String _sql = "SELECT * FROM my_wallpaper_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id goes in as a bound value, not as text joined into the SQL.
    _statement.bindLong(1, wallpaperId);
    final List<WallpaperEntity> _rows = queryList(_statement);
    // Only the first matching row is used. When none matches, the method returns null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  /**
   * Runs the query and maps every row. Columns are found by name, so the column order of SELECT *
   * does not matter.
   */
  private List<WallpaperEntity> queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // Opens the cursor; the finally block below closes it and releases the query even when mapping
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking each index up once before the loop saves a name search per row; a missing column
      // throws at once instead of yielding a half-filled entity.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfWallpaperStage = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaperStage");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUri");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfIsVIP = CursorUtil.getColumnIndexOrThrow(_cursor, "isVIP");
      // Sized from the row count so the list doesn't grow while it is filled.
      final List<WallpaperEntity> _result = new ArrayList<WallpaperEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WallpaperEntity _item = new WallpaperEntity();
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setVideoPath(_cursor.isNull(_cursorIndexOfVideoPath) ? null : _cursor.getString(_cursorIndexOfVideoPath));
        // Integer columns are read without an isNull check, so a NULL stored there comes back as
        // 0.
        _item.setWallpaperStage(_cursor.getInt(_cursorIndexOfWallpaperStage));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        // Any non-zero stored value reads back as true.
        _item.setLocal(_cursor.getInt(_cursorIndexOfIsLocal) != 0);
        _item.setThumbnailPath(_cursor.isNull(_cursorIndexOfThumbnailPath) ? null : _cursor.getString(_cursorIndexOfThumbnailPath));
        _item.setThumbnailUri(_cursor.isNull(_cursorIndexOfThumbnailUri) ? null : _cursor.getString(_cursorIndexOfThumbnailUri));
        _item.setDateTime(_cursor.getLong(_cursorIndexOfDateTime));
        _item.setVIP(_cursor.getInt(_cursorIndexOfIsVIP) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public int updateVideoPath(final int wallpaperId, final String videoPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoPath.acquire();
    if (videoPath == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, videoPath);
    }
    _stmt.bindLong(2, wallpaperId);
    __db.beginTransaction();
    try {
      // Runs the UPDATE and gives the count of changed rows.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releases the shared statement whatever the outcome, so the next caller can acquire it.
      __preparedStmtOfUpdateVideoPath.release(_stmt);
    }
  }

  @Override
  public Long insert(final WallpaperEntity wallpaperEntity) {
    __db.assertNotSuspendingTransaction();
    // INSERT OR ABORT makes a non-zero id that already exists throw; the transaction then ends
    // without being marked successful, so nothing is written.
    __db.beginTransaction();
    try {
      // The row id of the new row, which for an entity with id 0 is the id SQLite assigned.
      final Long _result = __insertionAdapterOfWallpaperEntity.insertAndReturnId(wallpaperEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final WallpaperEntity wallpaperEntity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWallpaperEntity.handle(wallpaperEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final List<WallpaperEntity> wallpaperEntities) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletions share one transaction and the returned total is the sum of rows removed; an
      // id with no row adds 0.
      _total += __deletionAdapterOfWallpaperEntity.handleMultiple(wallpaperEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final WallpaperEntity wallpaperEntity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfWallpaperEntity.handle(wallpaperEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
