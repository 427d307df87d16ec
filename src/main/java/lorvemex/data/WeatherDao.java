/*
 * Reads and writes weather_table rows through Room, pairing each row with image records held by
 * WallpaperCleaner's repository. The abstract query, insert and delete methods are generated by
 * Room. Each concrete method is marked @Transaction and combines one of them with a
 * WallpaperCleaner call that loads, stores or removes the images keyed by the row's id and type.
 */
package lorvemex.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.ArrayList;
import java.util.List;

import lorvemex.cache.WeatherWallpaperController;
import lorvemex.cache.WallpaperCleaner;

@Dao
public abstract class WeatherDao {
    /**
     * Each DAO instance creates its own cleaner, and every image operation in this class goes
     * through it.
     */
    WallpaperCleaner helper = new WallpaperCleaner();

    @Transaction
    public Void deleteWithImages(WeatherEntity model) {
        // The row is removed first, then its images are removed using the id and type still held
        // by the passed-in model.
        delete(model);
        helper.deleteWallpapers(model.getId(), model.getType());
        return null;
    }

    @Transaction
    public List<WeatherEntity> getAllWithExtras() {
        List<WeatherEntity> list = new ArrayList<>();
        List<WeatherEntity> weathers = getAll();
        if (weathers.size() > 0) {
            for (int i = 0; i < weathers.size(); i++) {
                WeatherEntity model = weathers.get(i);
                // Each entity's tags are replaced by the images found for its type and id, so the
                // returned list holds the same objects that getAll produced.
                model.setTags(helper.getRepository().getImages(model.getType(), model.getId()));
                list.add(model);
            }
        }
        return list;
    }

    @Transaction
    public WeatherEntity getByIdWithExtras(int id) {
        WeatherEntity weather = getById(id);
        // When no row has this id, the image lookup is skipped and null is returned.
        if (weather != null) {
            weather.setTags(helper.getRepository().getImages(weather.getType(), id));
        }
        return weather;
    }

    @Transaction
    public long insertWithImages(WeatherEntity model) {
        long id = insert(model);
        // The images are keyed by the id that insert returned, not by model.getId().
        helper.getRepository().insertImages(WeatherWallpaperController.prepareImages(model, id));
        return id;
    }


    @Query("SELECT * FROM weather_table")
    public abstract List<WeatherEntity> getAll();

    @Query("SELECT * FROM weather_table WHERE id = :id")
    public abstract WeatherEntity getById(int id);


    /**
     * Returns the new row's id, which insertWithImages then uses as the key for the images.
     */
    @Insert
    public abstract long insert(WeatherEntity model);

    @Delete
    public abstract int delete(WeatherEntity model);
}
