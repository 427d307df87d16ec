package lorvemex.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.frames.WallpaperDao;
import app.frames.WallpaperDaoImpl;
import lorvemex.data.ImageDao;
import lorvemex.data.ImageDaoImpl;
import lorvemex.data.RandomDao;
import lorvemex.data.RandomDaoImpl;
import lorvemex.data.WeatherDao;
import lorvemex.data.WeatherDaoImpl;
import lorvemex.data.WifiDao;
import lorvemex.data.WifiDaoImpl;

/**
 * Room database implementation. The tables hold exactly the columns that the DAO implementations
 * read and write. Each DAO is built once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperDatabase_Impl extends WallpaperDatabase {
  private volatile ImageDao _imageDao;

  private volatile RandomDao _randomDao;

  private volatile WeatherDao _weatherDao;

  private volatile WifiDao _wifiDao;

  private volatile WallpaperDao _wallpaperDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Subclass columns come first, then the ones inherited from BaseWallpaper.
        db.execSQL("CREATE TABLE IF NOT EXISTS `images_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `wallpaperId` INTEGER NOT NULL, `imageUrl` TEXT, `extras` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `random_table` (`mode` INTEGER NOT NULL, `period` INTEGER NOT NULL, `activeImageId` INTEGER NOT NULL, `refreshFrequency` INTEGER NOT NULL, `maxImageId` INTEGER NOT NULL, `minImageId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `isLocal` INTEGER NOT NULL, `thumbnailPath` TEXT, `thumbnailUri` TEXT, `dateTime` INTEGER NOT NULL, `isVIP` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `weather_table` (`mode` INTEGER NOT NULL, `activeWeatherType` INTEGER NOT NULL, `refreshFrequency` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `isLocal` INTEGER NOT NULL, `thumbnailPath` TEXT, `thumbnailUri` TEXT, `dateTime` INTEGER NOT NULL, `isVIP` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_table` (`mode` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `isLocal` INTEGER NOT NULL, `thumbnailPath` TEXT, `thumbnailUri` TEXT, `dateTime` INTEGER NOT NULL, `isVIP` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `my_wallpaper_table` (`name` TEXT, `videoPath` TEXT, `wallpaperStage` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `isLocal` INTEGER NOT NULL, `thumbnailPath` TEXT, `thumbnailUri` TEXT, `dateTime` INTEGER NOT NULL, `isVIP` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03987fd635bba7d16a4b6eb84ea8cd68')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `images_table`");
        db.execSQL("DROP TABLE IF EXISTS `random_table`");
        db.execSQL("DROP TABLE IF EXISTS `weather_table`");
        db.execSQL("DROP TABLE IF EXISTS `wifi_table`");
        db.execSQL("DROP TABLE IF EXISTS `my_wallpaper_table`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }
    }, "03987fd635bba7d16a4b6eb84ea8cd68", "03987fd635bba7d16a4b6eb84ea8cd68");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "images_table", "random_table", "weather_table", "wifi_table", "my_wallpaper_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `images_table`");
      _db.execSQL("DELETE FROM `random_table`");
      _db.execSQL("DELETE FROM `weather_table`");
      _db.execSQL("DELETE FROM `wifi_table`");
      _db.execSQL("DELETE FROM `my_wallpaper_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ImageDao.class, ImageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RandomDao.class, RandomDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WeatherDao.class, WeatherDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WifiDao.class, WifiDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WallpaperDao.class, WallpaperDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ImageDao imageDao() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDaoImpl(this);
        }
        return _imageDao;
      }
    }
  }

  @Override
  public RandomDao randomDao() {
    if (_randomDao != null) {
      return _randomDao;
    } else {
      synchronized(this) {
        if(_randomDao == null) {
          _randomDao = new RandomDaoImpl(this);
        }
        return _randomDao;
      }
    }
  }

  @Override
  public WeatherDao weatherDao() {
    if (_weatherDao != null) {
      return _weatherDao;
    } else {
      synchronized(this) {
        if(_weatherDao == null) {
          _weatherDao = new WeatherDaoImpl(this);
        }
        return _weatherDao;
      }
    }
  }

  @Override
  public WifiDao wifiDao() {
    if (_wifiDao != null) {
      return _wifiDao;
    } else {
      synchronized(this) {
        if(_wifiDao == null) {
          _wifiDao = new WifiDaoImpl(this);
        }
        return _wifiDao;
      }
    }
  }

  @Override
  public WallpaperDao wallpaperStore() {
    if (_wallpaperDao != null) {
      return _wallpaperDao;
    } else {
      synchronized(this) {
        if(_wallpaperDao == null) {
          _wallpaperDao = new WallpaperDaoImpl(this);
        }
        return _wallpaperDao;
      }
    }
  }
}
