/*
 * Room DAO for images_table that reads, bulk-inserts and deletes image rows, each selected by the
 * pair (type, wallpaperId).
 */
package lorvemex.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ImageDao {
    @Query("SELECT * FROM images_table WHERE wallpaperId = :wallpaperId AND type = :type AND imageUrl IS NOT NULL")
    List<ImageEntity> getImagesWithUrl(int type, int wallpaperId);
    @Query("SELECT * FROM images_table WHERE wallpaperId = :wallpaperId AND type = :type")
    List<ImageEntity> getImages(int type, int wallpaperId);
    @Insert
    void insertImages(List<ImageEntity> imageEntities);
    @Query("DELETE FROM images_table WHERE wallpaperId = :wallpaperId AND type = :type")
    void deleteImages(int type, int wallpaperId);
}
