/*
 * Gives asynchronous access to stored random wallpapers through one RandomDao, taken from the
 * application database when the controller is built. Each public load or write creates a small
 * AsyncTask that holds the DAO and a callback. The task runs its DAO call in doInBackground on a
 * worker thread and hands the outcome to the callback in onPostExecute on the main thread. remove
 * is the exception and calls the DAO directly on the caller's thread. prepareImages is static and
 * needs no instance; it stamps an entity's images with the type and a wallpaper id.
 */
package lorvemex.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.application.livewallpaper.MyApplication;

import java.util.List;

import app.media.WallpaperUtils;

import lorvemex.data.ImageEntity;
import lorvemex.data.RandomDao;
import lorvemex.data.RandomEntity;
import lorvemex.json.ImageListUtils;

/**
 * Async access to the random-wallpaper table. Every task hands its result to a callback on the
 * main thread.
 */
public class RandomWallpaperController {
    /**
     * Obtained once per controller instance and passed into every task, so all tasks started by
     * one controller share this DAO.
     */
    RandomDao repository = MyApplication.getDatabase().randomDao();

    /**
     * Type is fixed at 6 for this kind of wallpaper. The id is narrowed to int, so
     * large values wrap: 3000000000L becomes -1294967296.
     */
    public static List<ImageEntity> prepareImages(RandomEntity randomEntity, long wallpaperId){
        int type = 6;
        List<ImageEntity> images = randomEntity.getImages();
        // Each helper's return value replaces images, so the type is applied first and the
        // wallpaper id second, each to the list the previous step returned.
        images = ImageListUtils.applyType(images,type);
        images = ImageListUtils.applyWallpaperId(images, (int) wallpaperId);
        return images;
    }

    public void remove(RandomEntity randomEntity) {
        // Deletes the stored row and its images; this runs on the calling thread.
        repository.deleteRandomWithImages(randomEntity);
    }

    public void loadList(ListCallback callback){
        // Runs on the parallel executor, so the load does not queue behind tasks started with
        // execute().
        new LoadListTask(repository,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The Context serves only to read the active wallpaper id; the matching row reaches
     * callback.onListLoaded as its first argument.
     */
    public void loadItem(Context context,ListCallback callback){
        new LoadItemTask(context,repository,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The value returned by insertRandomWithImages is passed to callback.onIdLoaded on the main
     * thread.
     */
    public void insert(RandomEntity wallpaperEntity, IdCallback callback) {
        new InsertTask(repository,wallpaperEntity,callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void update(RandomEntity wallpaperEntity, IdCallback callback) {
        // Unlike the other tasks here, this one uses the default serial executor.
        new UpdateTask(repository,wallpaperEntity,callback).execute();
    }



    /**
     * Static nested, so the task keeps no reference to the controller, only the DAO and callback
     * handed to it.
     */
    private static class LoadListTask extends AsyncTask<Void, Void, List<RandomEntity>> {

        private RandomDao repository;
        private ListCallback callback;

        private LoadListTask(RandomDao repo, ListCallback callback) {
            this.repository = repo;
            this.callback = callback;
        }

        @Override
        protected List<RandomEntity> doInBackground(Void... voids) {
            // In RandomDaoImpl this call runs inside one transaction wrapped around the superclass
            // logic.
            return repository.loadAllRandoms();
        }

        @Override
        protected void onPostExecute(List<RandomEntity> wallpapers) {
            super.onPostExecute(wallpapers);
            // For a list load the entity argument is always null and only the list is set.
            callback.onListLoaded(null,wallpapers);
        }
    }

    /**
     * Reads one wallpaper, keyed by the id reported as active when the task is built.
     */
    private static class LoadItemTask extends AsyncTask<Void, Void, RandomEntity> {

        private RandomDao repository;
        private ListCallback callback;
        private int wallpaperId;

        private LoadItemTask(Context context,RandomDao repo, ListCallback callback) {
            this.repository = repo;
            this.callback = callback;
            // The active id is read when the task is built, on the caller's thread, not when it
            // runs.
            this.wallpaperId = WallpaperUtils.getActiveWallpaperId(context);
        }

        @Override
        protected RandomEntity doInBackground(Void... voids) {
            return repository.getRandomById(wallpaperId);
        }

        @Override
        protected void onPostExecute(RandomEntity wallpaperEntity) {
            super.onPostExecute(wallpaperEntity);
            // For a single-item load the list argument is always null.
            callback.onListLoaded(wallpaperEntity,null);
        }
    }


    /**
     * Writes the entity together with its images through the DAO, then reports the resulting id.
     */
    private static class InsertTask extends AsyncTask<Void, Void, Long> {

        private RandomDao repository;
        private RandomEntity randomEntity;
        private IdCallback callback;

        private InsertTask(RandomDao repo, RandomEntity randomEntity, IdCallback callback) {
            this.repository = repo;
            this.randomEntity = randomEntity;
            this.callback = callback;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            return repository.insertRandomWithImages(randomEntity);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // aLong is unboxed to long to match onIdLoaded.
            callback.onIdLoaded(aLong);
        }
    }

    /**
     * Overwrites the stored row that has the entity's id with the entity's fields.
     */
    private static class UpdateTask extends AsyncTask<Void, Void, Integer> {

        private RandomDao repository;
        private RandomEntity randomEntity;
        private IdCallback callback;

        private UpdateTask(RandomDao repo, RandomEntity randomEntity, IdCallback callback) {
            this.repository = repo;
            this.randomEntity = randomEntity;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The value returned by updateRandom is passed on through onIdLoaded in place of an
            // id.
            return repository.updateRandom(randomEntity);
        }

        @Override
        protected void onPostExecute(Integer  aLong) {
            super.onPostExecute(aLong);
            // The Integer is unboxed and widened to long. An update that changed one row arrives
            // as 1, and one that matched no row arrives as 0.
            callback.onIdLoaded(aLong);
        }
    }

    /**
     * Only one of the two arguments is set, depending on which task calls back.
     */
    public interface ListCallback {
        void onListLoaded(RandomEntity entity,List<RandomEntity> wallpapers);
    }

    public interface IdCallback {
        /**
         * Used by both insert and update, so the long is a row id after an insert and a
         * changed-row count after an update.
         */
        void onIdLoaded(long id);
    }
}
