/*
 * Gives asynchronous access to stored weather wallpapers through one WeatherDao, taken from the
 * application database when the controller is built. loadList, loadItem and insert each start an
 * AsyncTask that runs its DAO call on a worker thread and passes the outcome to a callback in
 * onPostExecute on the main thread. remove runs directly on the caller's thread. prepareImages is
 * static; it builds weather extras from the entity and stamps its images with type and wallpaper
 * id.
 */
package lorvemex.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.application.livewallpaper.MyApplication;

import java.util.ArrayList;
import java.util.List;

import app.media.WallpaperUtils;

import lorvemex.data.ImageEntity;
import lorvemex.data.WeatherDao;
import lorvemex.data.WeatherEntity;
import lorvemex.json.ImageJsonUtils;
import lorvemex.json.ImageListUtils;

/**
 * Async access to weather-bound wallpapers. Results reach the callbacks on the main thread.
 */
public class WeatherWallpaperController {
    /**
     * Shared by every task this controller starts; each task receives it through its constructor.
     */
    private WeatherDao repository = MyApplication.getDatabase().weatherDao();

    /**
     * Type is fixed at 1 here. wallpaperId is narrowed to int, so values above
     * Integer.MAX_VALUE wrap to negative numbers.
     */
    public static List<ImageEntity> prepareImages(WeatherEntity weatherEntity, long wallpaperId){
        int type = 1;
        // The extras are built from the whole weather entity, not from its images alone.
        List<String> extras = ImageJsonUtils.weatherListToJson(weatherEntity);
        new ArrayList<>(ImageListUtils.applyExtras(weatherEntity.getImages(),extras));
        List<ImageEntity> images = weatherEntity.getImages();
        // Type and then wallpaper id are applied in turn, each step's returned list feeding the
        // next.
        images = ImageListUtils.applyType(images,type);
        images = ImageListUtils.applyWallpaperId(images, (int) wallpaperId);
        return images;
    }

    public void remove(WeatherEntity weatherEntity) {
        // Deletes the stored entity and its images; this runs on the calling thread.
        repository.deleteWithImages(weatherEntity);
    }


    /**
     * Runs on the parallel executor; the whole list from getAllWithExtras reaches
     * callback.onSuccess on the main thread.
     */
    public void loadList(ListSuccessCallback callback){
        new LoadListTask(repository,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The Context is used only inside the task's constructor, to read the active wallpaper id.
     */
    public void loadItem(Context context,ItemCallback callback){
        new LoadItemTask(repository,context,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void insert(WeatherEntity wallpaperEntity, LongCallback callback) {
        // The wrapper only forwards the id. execute() puts this insert on the serial executor,
        // unlike the loads.
        new InsertTask(repository,wallpaperEntity, new LongCallback() {
            @Override
            public void onResult(Long id) {
                // id is the Long that insertWithImages returned, passed on unchanged.
                callback.onResult(id);
            }
        }).execute();
    }









    /**
     * Loads every weather entity with its extras off the main thread.
     */
    private static class LoadListTask extends AsyncTask<Void, Void, List<WeatherEntity>> {

        private WeatherDao repository;
        private ListSuccessCallback callback;

        private LoadListTask(WeatherDao repo, ListSuccessCallback callback) {
            this.repository = repo;
            this.callback = callback;
        }

        @Override
        protected List<WeatherEntity> doInBackground(Void... voids) {
            return repository.getAllWithExtras();
        }

        @Override
        protected void onPostExecute(List<WeatherEntity> wallpapers) {
            super.onPostExecute(wallpapers);
            callback.onSuccess(wallpapers);
        }
    }

    /**
     * Reads the one weather wallpaper whose id was active when the task was built.
     */
    private static class LoadItemTask extends AsyncTask<Void, Void, WeatherEntity> {

        private WeatherDao repository;
        private ItemCallback callback;
        private int wallpaperId;

        private LoadItemTask(WeatherDao repo, Context context, ItemCallback callback) {
            this.repository = repo;
            this.callback = callback;
            // The active wallpaper id is fixed at construction, so a change made before the task
            // runs is not seen.
            this.wallpaperId = WallpaperUtils.getActiveWallpaperId(context);
        }

        @Override
        protected WeatherEntity doInBackground(Void... voids) {
            // The int id fixed in the constructor selects the entity.
            return repository.getByIdWithExtras(wallpaperId);
        }

        @Override
        protected void onPostExecute(WeatherEntity wallpaperEntity) {
            super.onPostExecute(wallpaperEntity);
            callback.onItemLoaded(wallpaperEntity);

        }
    }


    /**
     * Stores the entity with its images and reports the resulting id.
     */
    private static class InsertTask extends AsyncTask<Void, Void, Long> {

        private WeatherDao repository;
        private WeatherEntity weatherEntity;
        private LongCallback callback;

        private InsertTask(WeatherDao repo, WeatherEntity weatherEntity, LongCallback callback) {
            this.repository = repo;
            this.weatherEntity = weatherEntity;
            this.callback = callback;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // The id returned by insertWithImages is what the caller receives.
            return repository.insertWithImages(weatherEntity);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // onResult takes the boxed Long, so the value is passed on without unboxing.
            callback.onResult(aLong);
        }
    }


    /**
     * Receives the full weather list on the main thread.
     */
    public interface ListSuccessCallback {
        void onSuccess(List<WeatherEntity> wallpapers);
    }


    /**
     * Receives the entity matching the active wallpaper id.
     */
    public interface ItemCallback {
        void onItemLoaded(WeatherEntity wallpaperEntity);
    }

}
