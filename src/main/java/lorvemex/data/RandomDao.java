/*
 * Room DAO for random_table. It also keeps each row's images in images_table, keyed by the row's
 * id and type, through the repository held by WallpaperCleaner. The abstract methods are plain
 * single-table operations. Each concrete @Transaction method pairs one of them with an image read,
 * insert or delete.
 */
package lorvemex.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.ArrayList;
import java.util.List;

import lorvemex.cache.WallpaperCleaner;
import lorvemex.cache.RandomWallpaperController;

@Dao
public abstract class RandomDao {
    /**
     * Each DAO instance creates its own WallpaperCleaner, through which every image operation
     * below runs.
     */
    WallpaperCleaner imageRepository = new WallpaperCleaner();

    @Transaction
    public Integer deleteRandomWithImages(RandomEntity random) {
        deleteRandom(random);
        // Removes the images stored under this row's id and type, after the row itself is deleted.
        imageRepository.deleteWallpapers(random.getId(), random.getType());
        // Returns the id of the entity passed in, whether or not a row was deleted.
        return random.getId();
    }
    @Transaction
    public List<RandomEntity> loadAllRandoms () {
        List<RandomEntity> randoms = getAllRandoms();
        List<RandomEntity> wallpapers = new ArrayList<>();
        // An empty table returns an empty list. Otherwise there is one image query per row, and
        // each row gets its images attached as tags.
        if (randoms.size()>0) {
            for (int i = 0; i < randoms.size(); i++) {
                RandomEntity random = randoms.get(i);
                List<ImageEntity> images = imageRepository.getRepository().getImages(random.getType(), random.getId());
                random.setTags(images);
                wallpapers.add(random);
            }
        }
        return wallpapers;
    }
    @Transaction
    public RandomEntity getRandomById (int id) {
        RandomEntity random = getRandomEntity(id);
        // getRandomEntity returns null when no row has this id. That null is returned without any
        // image lookup.
        if (random != null) {
            List<ImageEntity> images = imageRepository.getRepository().getImages(random.getType(), id);
            random.setTags(images);
        }
        return random;
    }

    @Transaction
    public long insertRandomWithImages(RandomEntity random) {
        // The row is inserted first because the image rows need its assigned id, which is passed
        // to prepareImages.
        long id = insertRandom(random);
        imageRepository.getRepository().insertImages(RandomWallpaperController.prepareImages(random, id));
        return id;
    }

    @Query("SELECT * FROM random_table")
    public abstract List<RandomEntity> getAllRandoms();

    @Query("SELECT * FROM random_table WHERE id = :id")
    public abstract RandomEntity getRandomEntity(int id);

    @Insert
    public abstract long insertRandom(RandomEntity random);

    @Update
    public abstract int updateRandom(RandomEntity entity);

    @Delete
    public abstract int deleteRandom(RandomEntity entity);
}
