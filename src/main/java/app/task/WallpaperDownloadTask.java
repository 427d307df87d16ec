/*
 * Saves a wallpaper video into AppConstants.wallpapersAppDir, either by copying a local file or by
 * streaming it from its URL, then reports a boolean to DownloadCallback. doInBackground first
 * makes sure the directory exists, then picks the copy or download path from item.isLocal(). Both
 * paths take the target name from the last segment of the video path and reject any name that
 * resolves outside the directory via isInsideDir.
 */
package app.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.frames.WallpaperEntity;

import app.media.AppConstants;
import app.media.PermissionHelper;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

public class WallpaperDownloadTask extends AsyncTask<Void, String, Boolean> {

    public interface DownloadCallback {
        void onSuccess();
        void onFailure();
    }

    private WallpaperEntity item;
    private DownloadCallback callback;

    public WallpaperDownloadTask(WallpaperEntity item, DownloadCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. For example, dir
     * /data/w with name "../x" resolves to /data/x, which lacks the prefix /data/w/ and is
     * rejected. The trailing separator stops a sibling such as /data/wx from matching. A failed
     * resolution counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean downloadFile(File destDir, String fileName, String fileUrl) {
        try {
            File destFile = new File(destDir, fileName);
            if (!isInsideDir(destDir, destFile)) {
                return false;
            }

            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            // The connection is only used to read the length; the body comes from a second
            // url.openStream call.
            int lengthOfFile = conn.getContentLength();
            // content length is unknown (-1) for chunked responses
            InputStream input = lengthOfFile > 0
                    ? new BufferedInputStream(url.openStream(), lengthOfFile)
                    : new BufferedInputStream(url.openStream());

            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            OutputStream output = new FileOutputStream(destFile);

            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            byte data[] = new byte[1024 * 4];
            int count;

            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }


            output.flush();
            output.close();
            input.close();

            return true;

        } catch (Exception e) {
            // Any failure, including a malformed URL or a write error, is logged and falls through
            // to return false.
            Log.e("Error: ", e.getMessage());
        }

        return false;
    }
    
    @Override
    protected Boolean doInBackground(Void... voids) {

        File destDir = new File(AppConstants.wallpapersAppDir);

        boolean doSave = true;

        if (!destDir.exists()) {
            if (PermissionHelper.isExternalStorageMounted()) {
                // Without mounted external storage, or if mkdirs fails, nothing is saved and the
                // task reports failure.
                doSave = destDir.mkdirs();
            } else {
                doSave = false;
            }
        }

        if (doSave) {
            if (item.isLocal()) {
                File sourceFile = new File(item.getVideoPath());
                if (sourceFile.exists()) {
                    Uri inUri = Uri.parse(item.getVideoPath());
                    // The name is the last path segment, e.g. /sdcard/clips/ocean.mp4 gives
                    // ocean.mp4.
                    String fileName = inUri.getLastPathSegment();
                    String outPath = destDir + "/" + fileName;
                    if (!isInsideDir(destDir, new File(outPath))) {
                        return false;
                    }
                    VideoProcessor.copyFile(item.getVideoPath(), outPath);
                    // True is returned once copyFile returns; its outcome is not checked here.
                    return true;
                } else {
                    return false;
                }
            } else {
                // A remote item with no network fails immediately, without opening a connection.
                if (!WallpaperUtils.isNetworkAvailable()) return false;
                Uri inUri = Uri.parse(item.getVideoPath());
                String fileName = inUri.getLastPathSegment();
                return downloadFile(destDir, fileName, item.getVideoPath());
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            this.callback.onSuccess();
        } else {
            this.callback.onFailure();
        }
    }
}
