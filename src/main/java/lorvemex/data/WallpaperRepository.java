/*
 * Runs WallpaperDao calls for callers that hold callbacks instead of waiting on results. Each
 * asynchronous method builds a new static AsyncTask carrying the shared DAO and the caller's
 * arguments, runs one DAO call in doInBackground, and passes the result to the caller's callback
 * in onPostExecute. The write tasks (insert, update, updateById) call onResult for a non-null
 * boxed result and onFailure only for null. The one piece of shared state is the DAO reference,
 * taken once when the repository is created.
 */
package lorvemex.data;

import android.content.Context;
import android.os.AsyncTask;

import com.application.livewallpaper.MyApplication;

import lorvemex.cache.WallpaperCallback;
import app.frames.WallpaperDao;
import app.frames.WallpaperEntity;

import java.util.List;

/**
 * Wraps WallpaperDao. delete and deleteAll block the calling thread. The other methods run on
 * AsyncTask.THREAD_POOL_EXECUTOR, which can run tasks in parallel, so two calls issued back to
 * back have no guaranteed order. Their callbacks are invoked on the main thread.
 */
public class WallpaperRepository {
    /**
     * Set by the field initializer when the repository is constructed, so MyApplication's database
     * must already be available at that point; every task built by this instance receives this
     * same DAO reference.
     */
    WallpaperDao store = MyApplication.getDatabase().wallpaperStore();

    public void delete(WallpaperEntity wallpaper) {
        store.delete(wallpaper);
    }

    /**
     * The callback always receives onItem(null) once the delete finishes, and the count returned by
     * deleteAll is dropped.
     */
    public void deleteList(List<WallpaperEntity> list, ItemCallback callback) {
        // An AsyncTask instance can be executed only once, so each call creates a fresh task
        // rather than reusing one.
        DeleteListTask task = new DeleteListTask(store, list, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Makes the same DAO call as DeleteListTask, but on the caller's thread, and the returned
     * count is discarded here too.
     */
    public void deleteAll(List<WallpaperEntity> list) {
        store.deleteAll(list);
    }

    public void fetchFinished(ListCallback callback) {
        FetchFinishedTask task = new FetchFinishedTask(store, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void fetchUnfinished(ListCallback callback) {
        FetchUnfinishedTask task = new FetchUnfinishedTask(store, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void fetchById(int id, ItemCallback callback) {
        FetchByIdTask task = new FetchByIdTask(store, id, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void insert(WallpaperEntity wallpaper, Context context, WallpaperCallback callback) {
        InsertTask task = new InsertTask(store, context, wallpaper, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void update(WallpaperEntity wallpaper, WallpaperCallback callback) {
        UpdateTask task = new UpdateTask(store, wallpaper, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * UpdateByIdTask's constructor takes (videoPath, id), the reverse of this method's (id,
     * videoPath), so keep the order straight when editing either one.
     */
    public void updateById(int id, String videoPath, WallpaperCallback callback) {
        UpdateByIdTask task = new UpdateByIdTask(store, videoPath, id, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The task classes are static, so a running task holds no reference to the repository. This
     * task reads the unfinished wallpapers (stage not 10), while FetchFinishedTask reads the finished ones.
     */
    private static class FetchUnfinishedTask extends AsyncTask<Void, Void, List<WallpaperEntity>> {
        private WallpaperDao store;
        private ListCallback callback;

        @Override
        protected List<WallpaperEntity> doInBackground(Void... voids) {
            // Runs on a pool thread. Whatever list the DAO returns is passed on unchanged,
            // including an empty one.
            return store.getOtherWallpapers();
        }

        @Override
        protected void onPostExecute(List<WallpaperEntity> s) {
            super.onPostExecute(s);
            // The callback is called without a null check, so a null callback throws on the main
            // thread once the query completes.
            callback.onSuccess(s);
        }

        private FetchUnfinishedTask(WallpaperDao store, ListCallback callback) {
            this.store = store;
            this.callback = callback;
        }
    }

    private static class FetchFinishedTask extends AsyncTask<Void, Void, List<WallpaperEntity>> {
        private WallpaperDao store;
        private ListCallback callback;

        @Override
        protected List<WallpaperEntity> doInBackground(Void... voids) {
            // The same flow as FetchUnfinishedTask, differing only in the DAO query it runs.
            return store.getStageTenWallpapers();
        }

        @Override
        protected void onPostExecute(List<WallpaperEntity> s) {
            super.onPostExecute(s);
            callback.onSuccess(s);
        }

        private FetchFinishedTask(WallpaperDao store, ListCallback callback) {
            this.store = store;
            this.callback = callback;
        }
    }

    private static class DeleteListTask extends AsyncTask<Void, Void, Integer> {
        private List<WallpaperEntity> list;
        private WallpaperDao store;
        private ItemCallback callback;

        @Override
        protected Integer doInBackground(Void... voids) {
            // The count of deleted rows becomes the task result, but onPostExecute ignores it.
            return store.deleteAll(list);
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            // ItemCallback is shared with fetchById, so a consumer cannot tell from the argument
            // alone whether a delete finished or a lookup found nothing.
            callback.onItem(null);
        }

        private DeleteListTask(WallpaperDao store, List<WallpaperEntity> list, ItemCallback callback) {
            this.store = store;
            this.callback = callback;
            this.list = list;
        }
    }

    private static class FetchByIdTask extends AsyncTask<Void, Void, WallpaperEntity> {
        private WallpaperDao store;
        private ItemCallback callback;
        private int id;

        @Override
        protected WallpaperEntity doInBackground(Void... voids) {
            // Room returns null for a single-entity query that matches no row, and that null is
            // handed straight to onItem.
            return store.findById(id);
        }

        @Override
        protected void onPostExecute(WallpaperEntity s) {
            super.onPostExecute(s);
            callback.onItem(s);
        }

        private FetchByIdTask(WallpaperDao store, int id, ItemCallback callback) {
            this.store = store;
            this.callback = callback;
            this.id = id;
        }
    }

    private static class InsertTask extends AsyncTask<Void, Void, Long> {
        private WallpaperDao store;
        private WallpaperEntity wallpaper;
        private WallpaperCallback callback;

        @Override
        protected Long doInBackground(Void... voids) {
            return store.insert(wallpaper);
        }

        @Override
        protected void onPostExecute(Long s) {
            super.onPostExecute(s);
            // The row id the DAO returns is forwarded to onResult. For example, a new row with id
            // 7 yields onResult(7). onFailure is reached only if the boxed result is null.
            if (s != null) {
                callback.onResult(s);
            } else {
                callback.onFailure();
            }
        }

        private InsertTask(WallpaperDao store, Context context, WallpaperEntity wallpaper, WallpaperCallback callback) {
            this.store = store;
            this.wallpaper = wallpaper;
            this.callback = callback;
        }
    }

    private static class UpdateTask extends AsyncTask<Void, Void, Integer> {
        private WallpaperDao store;
        private WallpaperEntity wallpaper;
        private WallpaperCallback callback;

        @Override
        protected Integer doInBackground(Void... voids) {
            // The row count is wrapped as a non-null Integer, so an update that matches no row
            // still reaches onResult with 0, not onFailure.
            return store.update(wallpaper);
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            if (s != null) {
                callback.onResult(s);
            } else {
                callback.onFailure();
            }
        }

        private UpdateTask(WallpaperDao store, WallpaperEntity wallpaper, WallpaperCallback callback) {
            this.store = store;
            this.wallpaper = wallpaper;
            this.callback = callback;
        }
    }

    private static class UpdateByIdTask extends AsyncTask<Void, Void, Integer> {
        private WallpaperDao store;
        private String videoPath;
        private int id;
        private WallpaperCallback callback;

        @Override
        protected Integer doInBackground(Void... voids) {
            // As in UpdateTask, a count of 0 means no row with this id was changed, yet it is
            // still reported through onResult.
            return store.updateVideoPath(id, videoPath);
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            if (s != null) {
                callback.onResult(s);
            } else {
                callback.onFailure();
            }
        }

        private UpdateByIdTask(WallpaperDao store, String videoPath, int id, WallpaperCallback callback) {
            this.store = store;
            this.id = id;
            this.videoPath = videoPath;
            this.callback = callback;
        }
    }

    /**
     * onSuccess receives the list exactly as the DAO query produced it.
     */
    public interface ListCallback {
        void onSuccess(List<WallpaperEntity> list);
    }

    /**
     * onItem may receive null: it always does after deleteList, and it does after fetchById when
     * no row has the given id.
     */
    public interface ItemCallback {
        void onItem(WallpaperEntity wallpaper);
    }
}
