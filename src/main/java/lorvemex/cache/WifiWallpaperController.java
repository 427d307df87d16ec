/*
 * Gives asynchronous access to stored Wi-Fi wallpapers through one WifiDao, taken from the
 * application database when the controller is built. loadList, loadItem and insert each start an
 * AsyncTask that runs its DAO call on a worker thread and passes the outcome to a callback in
 * onPostExecute on the main thread. remove runs directly on the caller's thread. prepareImages is
 * static; it builds Wi-Fi extras from the entity and stamps its images with type and wallpaper id.
 */
package lorvemex.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.application.livewallpaper.MyApplication;

import java.util.ArrayList;
import java.util.List;

import app.media.WallpaperUtils;

import lorvemex.data.ImageEntity;
import lorvemex.data.WifiDao;
import lorvemex.data.WifiEntity;
import lorvemex.json.ImageJsonUtils;
import lorvemex.json.ImageListUtils;

/**
 * Async access to Wi-Fi-bound wallpapers. Results reach the callbacks on the main thread.
 */
public class WifiWallpaperController {
    /**
     * Obtained once per controller and handed to every task it creates.
     */
    WifiDao repository = MyApplication.getDatabase().wifiDao();

    /**
     * Type is fixed at 4 here. wallpaperId is narrowed to int, so values above
     * Integer.MAX_VALUE wrap to negative numbers.
     */
    public static List<ImageEntity> prepareImages(WifiEntity wifiEntity,long wallpaperId){
        int type = 4;
        // The extras are built from the whole Wi-Fi entity by ImageJsonUtils.
        List<String> extras = ImageJsonUtils.wifiListToJson(wifiEntity);
        new ArrayList<>(ImageListUtils.applyExtras(wifiEntity.getImages(),extras));
        List<ImageEntity> images = wifiEntity.getImages();
        // Type and then wallpaper id are applied in turn, each step's returned list feeding the
        // next.
        images = ImageListUtils.applyType(images,type);
        images = ImageListUtils.applyWallpaperId(images, (int) wallpaperId);
        return images;
    }

    public void remove(WifiEntity wifiEntity) {
        // Deletes through deleteWithImages on the calling thread.
        repository.deleteWithImages(wifiEntity);
    }

    public void loadList(Context context,ListSuccessCallback callback){
        // The loads run on the parallel executor so they do not wait behind serial tasks.
        new LoadListTask(repository,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loadItem(Context context,ItemCallback callback){
        // The Context serves only to read the active wallpaper id when the task is constructed.
        new LoadItemTask(repository,context,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void insert(WifiEntity wallpaperEntity, LongCallback callback) {
        // The wrapper only forwards the id. execute() puts this insert on the serial executor,
        // unlike the loads.
        new InsertTask(repository,wallpaperEntity,new LongCallback() {
            @Override
            public void onResult(Long id) {
                // id is the Long that insertWithImages returned, forwarded unchanged.
                callback.onResult(id);
            }
        }).execute();
    }


    /**
     * Loads every Wi-Fi entity through getAll and passes the list to onSuccess unchanged.
     */
    private static class LoadListTask extends AsyncTask<Void, Void, List<WifiEntity>> {

        private WifiDao repository;
        private ListSuccessCallback callback;

        private LoadListTask(WifiDao repo, ListSuccessCallback callback) {
            this.repository = repo;
            this.callback = callback;
        }

        @Override
        protected List<WifiEntity> doInBackground(Void... voids) {
            return repository.getAll();
        }

        @Override
        protected void onPostExecute(List<WifiEntity> wallpapers) {
            super.onPostExecute(wallpapers);
            callback.onSuccess(wallpapers);
        }
    }

    /**
     * Reads the one Wi-Fi wallpaper whose id was active when the task was built.
     */
    private static class LoadItemTask extends AsyncTask<Void, Void, WifiEntity> {

        private WifiDao repository;
        private ItemCallback callback;
        private int wallpaperId;

        private LoadItemTask(WifiDao repo, Context context, ItemCallback callback) {
            this.repository = repo;
            this.callback = callback;
            // The active wallpaper id is captured now, on the caller's thread, not when the query
            // runs.
            this.wallpaperId = WallpaperUtils.getActiveWallpaperId(context);
        }

        @Override
        protected WifiEntity doInBackground(Void... voids) {
            // The int id fixed in the constructor selects the entity.
            return repository.getById(wallpaperId);
        }

        @Override
        protected void onPostExecute(WifiEntity wallpaperEntity) {
            super.onPostExecute(wallpaperEntity);
            callback.onItemLoaded(wallpaperEntity);
        }
    }


    /**
     * Stores the entity with its images and reports the resulting id.
     */
    private static class InsertTask extends AsyncTask<Void, Void, Long> {

        private WifiDao repository;
        private WifiEntity wifiEntity;
        private LongCallback callback;

        private InsertTask(WifiDao repo, WifiEntity wifiEntity, LongCallback callback) {
            this.repository = repo;
            this.wifiEntity = wifiEntity;
            this.callback = callback;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // The id returned by insertWithImages is what reaches the caller.
            return repository.insertWithImages(wifiEntity);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // onResult takes the boxed Long, so the value is passed on without unboxing.
            callback.onResult(aLong);
        }
    }

    /**
     * Receives every Wi-Fi entity on the main thread.
     */
    public interface ListSuccessCallback {
        void onSuccess(List<WifiEntity> wallpapers);
    }


    /**
     * Receives the entity matching the active wallpaper id.
     */
    public interface ItemCallback {
        void onItemLoaded(WifiEntity wallpaperEntity);
    }


}
