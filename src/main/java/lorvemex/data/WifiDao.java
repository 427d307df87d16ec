/*
 * Gives Room abstract queries on wifi_table and concrete methods that keep each row in step with
 * its image records, which are handled through a WallpaperCleaner. Writes change the row first and
 * then its images; reads load rows first and then attach each row's images as tags, looked up by
 * type and id. Each paired method is marked @Transaction, so both of its steps run in one
 * transaction.
 */
package lorvemex.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.ArrayList;
import java.util.List;

import lorvemex.cache.WifiWallpaperController;
import lorvemex.cache.WallpaperCleaner;

@Dao
public abstract class WifiDao {

    /**
     * Created once per DAO instance in the constructor; every image read and write in this class
     * goes through it.
     */
    WallpaperCleaner cache;

    public WifiDao() {
        cache = new WallpaperCleaner();
    }

    @Insert
    public abstract long insertEntity(WifiEntity wifiEntity);

    @Transaction
    public long insertWithImages(WifiEntity wifiEntity) {
        // The row goes in first because the image rows are built from the id it returns.
        long id = insertEntity(wifiEntity);
        cache.getRepository().insertImages(WifiWallpaperController.prepareImages(wifiEntity, id));
        return id;
    }

    @Delete
    public abstract int deleteEntity(WifiEntity wifiEntity);

    @Transaction
    public int deleteWithImages(WifiEntity wifiEntity) {
        // The returned count covers only the wifi_table row; the wallpaper cleanup adds nothing to
        // it.
        int delete = deleteEntity(wifiEntity);
        cache.deleteWallpapers(wifiEntity.getId(), wifiEntity.getType());
        return delete;
    }


    @Query("SELECT * FROM wifi_table")
    public abstract List<WifiEntity> queryAll();

    @Transaction
    public List<WifiEntity> getAll() {
        List<WifiEntity> list = new ArrayList<>();
        List<WifiEntity> records = queryAll();
        // With no rows the loop is skipped and an empty list is returned, not null.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i ++) {
                WifiEntity entity = records.get(i);
                List<ImageEntity> tags = cache.getRepository().getImages(entity.getType(), entity.getId());
                entity.setTags(tags);
                list.add(entity);
            }
        }
        return list;
    }

    @Query("SELECT * FROM wifi_table WHERE id = :id")
    public abstract WifiEntity queryById(int id);

    @Transaction
    public WifiEntity getById(int id) {
        WifiEntity entity = queryById(id);
        // A missing id returns null without any image lookup.
        if (entity != null) {
            List<ImageEntity> tags = cache.getRepository().getImages(entity.getType(), id);
            entity.setTags(tags);
        }
        return entity;
    }

}
