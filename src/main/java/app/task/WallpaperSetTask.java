/*
 * Loads a scaled bitmap from imageUri and installs it as the wallpaper in the background, then
 * calls SetCallback.onApplied on the main thread.
 */
package app.task;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

import app.media.ImageUtils;

public class WallpaperSetTask extends AsyncTask<Void, Void, Void> {

    public interface SetCallback {
        void onApplied();
    }

    private Context context;
    /**
     * target is 0 for both screens, or a WallpaperManager flag such as FLAG_LOCK or FLAG_SYSTEM;
     * it is ignored before Android N.
     */
    private int target;
    private Uri imageUri;

    private SetCallback callback;

    public WallpaperSetTask(Context context, int target, Uri imageUri, SetCallback callback) {
        this.context = context;
        this.target = target;
        this.callback = callback;
        this.imageUri = imageUri;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        Bitmap bitmap = ImageUtils.loadScaledBitmapFromUri(imageUri);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // target 0 applies the bitmap to both lock and home screen
                if (target == 0) {
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    // Any other value is passed straight through as the which-flags argument.
                    wallpaperManager.setBitmap(bitmap, null, true, target);
                }
            } else {
                // Before API 24 the flag-taking setBitmap overload is unavailable, so the
                // single-argument form is used whatever the target.
                wallpaperManager.setBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void p) {
        super.onPostExecute(p);

        // onApplied fires even when setBitmap threw, because the IOException is only logged.
        callback.onApplied();
    }
}
