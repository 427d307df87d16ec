/*
 * Clears the current wallpaper with WallpaperManager.clear on a background thread and reports the
 * outcome to ClearCallback on the main thread.
 */
package app.task;

import android.app.WallpaperManager;
import android.os.AsyncTask;

public class WallpaperClearTask extends AsyncTask<Void, Void, Boolean> {

    public interface ClearCallback {
        void onComplete();
        void onFailure();
    }
    private WallpaperManager wallpaperManager;
    private ClearCallback callback;

    public WallpaperClearTask(WallpaperManager wallpaperManager, ClearCallback callback) {
        this.wallpaperManager = wallpaperManager;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            wallpaperManager.clear();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        // isSuccess is always a non-null literal from doInBackground, so unboxing it here cannot
        // throw.
        if (!isSuccess) {
            this.callback.onFailure();
        } else {
            this.callback.onComplete();
        }
    }
}
