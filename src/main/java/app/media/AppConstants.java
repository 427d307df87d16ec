/*
 * Holds shared directory paths, string keys, action names and file extensions as static fields.
 */
package app.media;

import android.os.Environment;

import com.application.livewallpaper.MyApplication;

import java.io.File;

public class AppConstants {

    public static final Boolean ENABLED_FLAG = false;
    /**
     * These initializers run once, when the class is first loaded. MyApplication.getAppContext()
     * must already return a context at that point, or loading the class fails.
     */
    public static File externalStorageDir = Environment.getExternalStorageDirectory();
    public static File cacheDir = MyApplication.getAppContext().getCacheDir();
    public static File filesDir = MyApplication.getAppContext().getFilesDir();

    public static String wifiStateKey = "wifi_state";
    public static String defaultTag = "Default";

    /**
     * Paths are only built here, not created on disk. The first four end with a slash while the
     * server and thumbnail paths do not, so callers add the separator themselves.
     */
    public static final String wallpaperVideosDir = cacheDir.getAbsolutePath() + "/WallpaperVids/";
    public static final String wallpapersAppDir = cacheDir.getAbsolutePath() + "/WallpapersApp/";
    public static final String tempImagesDir = cacheDir.getAbsolutePath() + "/WallpaperTempImages/";
    public static final String tempFolderDir = cacheDir.getAbsolutePath() + "/WallpaperTempFolder/";
    public static final String externalServerDir = externalStorageDir.getAbsolutePath() + "/LiveWallpaperServer";
    public static final String internalServerDir = filesDir.getAbsolutePath() + "/LiveWallpaperServer";
    public static final String incompleteThumbnailsDir = cacheDir.getAbsolutePath() + "/incomplete_wallpapers_thumbnail_folder";

    public static String savedAction = "saved";
    public static String finishTrimAction = "finish_trim_task";
    public static String finishFilterAction = "finish_filter_task";
    public static String finishMergeAction = "finish_merge_task";
    public static String finishSpeedAction = "finish_speed_task";
    public static String finishAudioAction = "finish_audio_task";

    /**
     * Extensions include the leading dot, so they are appended directly to a base name.
     */
    public static String jpgExtension = ".jpg";
    public static String mp4Extension = ".mp4";
    public static String movExtension = ".mov";
    public static String gifExtension = ".gif";


}
