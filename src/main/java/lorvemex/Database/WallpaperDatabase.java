package lorvemex.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.frames.WallpaperDao;
import app.frames.WallpaperEntity;
import lorvemex.data.ImageDao;
import lorvemex.data.ImageEntity;
import lorvemex.data.RandomDao;
import lorvemex.data.RandomEntity;
import lorvemex.data.WeatherDao;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiDao;
import lorvemex.data.WifiEntity;

/**
 * The app's one Room database. Room.databaseBuilder finds WallpaperDatabase_Impl beside it by
 * name.
 */
@Database(entities = {ImageEntity.class, RandomEntity.class, WeatherEntity.class, WifiEntity.class,
        WallpaperEntity.class}, version = 1)
public abstract class WallpaperDatabase extends RoomDatabase {
    public abstract ImageDao imageDao();

    public abstract RandomDao randomDao();

    public abstract WeatherDao weatherDao();

    public abstract WifiDao wifiDao();

    /**
     * The DAO of my_wallpaper_table, the wallpapers made in the app.
     */
    public abstract WallpaperDao wallpaperStore();
}
