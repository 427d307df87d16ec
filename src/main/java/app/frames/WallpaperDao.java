package app.frames;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import lorvemex.cache.WallpaperCleaner;

@Dao
public abstract class WallpaperDao {
  /**
   * Only rows whose stage is exactly 10.
   */
  @Query("SELECT * FROM my_wallpaper_table where wallpaperStage = 10")
  public abstract List<WallpaperEntity> getStageTenWallpapers();
  // other papers sorted by date.
  @Query("SELECT * FROM my_wallpaper_table where wallpaperStage NOT LIKE 10 ORDER BY dateTime DESC ")
  public abstract List<WallpaperEntity> getOtherWallpapers();

  /**
   * Room returns null when no row has this id.
   */
  @Query("SELECT * FROM my_wallpaper_table WHERE id = :wallpaperId" )
  public abstract WallpaperEntity findById (int wallpaperId);

  /**
   * Returns the number of rows changed, which is 0 when the id is absent.
   */
  @Query("UPDATE my_wallpaper_table SET videoPath = :videoPath WHERE id = :wallpaperId")
  public abstract int updateVideoPath(int wallpaperId, String videoPath);

  /**
   * Returns the new row id.
   */
  @Insert
  public abstract Long insert(WallpaperEntity wallpaperEntity);

  /**
   * Rows are matched by primary key. The returned count is 0 when none match.
   */
  @Delete
  public abstract int delete(WallpaperEntity wallpaperEntity);

  @Delete
  public abstract int deleteAll(List<WallpaperEntity> wallpaperEntities);

  @Update
  public abstract int update(WallpaperEntity wallpaperEntity);

  /**
   * WallpaperDaoImpl runs this constructor, so a WallpaperCleaner is created each time a
   * DAO instance is built.
   */
  public WallpaperDao() {
    // the instance is created and not kept
    new WallpaperCleaner();
  }
}
