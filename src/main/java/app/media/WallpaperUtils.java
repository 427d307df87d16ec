/*
 * Static helpers used across the app for services, files, preferences, dialogs, display metrics,
 * network state, location and server status. Most methods stand alone. Shared state is the default
 * SharedPreferences, which the get and put helpers read and write, plus the static locationManager
 * that getLastKnownLocation sets. listSortedFiles creates a missing folder and sorts its files
 * newest first, and getFileUris turns that list into URIs. Durations read with
 * MediaMetadataRetriever drive getDurationForPercent, and applyWallpaper runs a WallpaperClearTask
 * only after the write-settings permission check on Android 6.0 and later.
 */
package app.media;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.task.WallpaperClearTask;

import com.application.livewallpaper.MyApplication;
import com.application.livewallpaper.UnderMaintenanceActivity;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.frames.WallpaperCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.BlurIncompleteWallpaperForegroundService;
import services.CreatingVideoBackgroundService;
import services.MultiPhotoIncompleteWallpaperForegroundService;
import services.PanoramaIncompleteWallpaperForegroundService;

public class WallpaperUtils {
    /**
     * Set on every getLastKnownLocation call; no other method in this class reads it.
     */
    static LocationManager locationManager;

    /**
     * Returns true as soon as any of the four listed service classes is found running. The list is
     * checked in order.
     */
    public static boolean isAnyServiceRunning(Context context) {
        List<Class<?>> services = new ArrayList<>();
        services.add(PanoramaIncompleteWallpaperForegroundService.class);
        services.add(MultiPhotoIncompleteWallpaperForegroundService.class);
        services.add(CreatingVideoBackgroundService.class);
        services.add(BlurIncompleteWallpaperForegroundService.class);

        for (int i = 0; i < services.size(); i++) {
            if (isServiceRunning(services.get(i), context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Judges by file name extension only, through URLConnection's MIME map; no file content is
     * read. So "photo.jpg" counts as an image even if the file is missing, and an unknown
     * extension gives null and therefore false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list. A service matches by fully qualified class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On Android 6.0 and later, the active network counts when it has a cellular, Wi-Fi, Ethernet
     * or VPN transport; any other transport leaves the result false. Earlier versions use the
     * connected state of the active NetworkInfo. Any NullPointerException in either path returns
     * false.
     */
    public static boolean isNetworkAvailable() {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities nc = null;
                if (connectivityManager != null) {
                    nc = connectivityManager.getNetworkCapabilities(network);
                }
                // No active network, or no capabilities for it, leads to the ping fallback below.
                if (nc != null) {
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        result = true;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        result = true;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        result = true;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        result = true;
                    }
                } else {
                    Process ipProcess = null;
                    try {
                        // waitFor blocks the calling thread until ping exits, and exit status 0
                        // counts as online. A failed exec or an interrupt leaves the result false.
                        ipProcess = Runtime.getRuntime().exec("ping -c 1 www.app-vendor.example");
                        int status = ipProcess.waitFor();
                        result = status == 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                result = activeNetwork != null && activeNetwork.isConnected();
            }
        } catch (NullPointerException ignored) {
        }
        return result;
    }

    /**
     * Uses the same extension-only test as isImageFile, with a "video" MIME prefix.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public static void logDebug(String tag, String msg) {
        // Only the flag is read; nothing is logged.
        AppConstants.ENABLED_FLAG.booleanValue();
    }

    public static void logError(String tag, String msg) {
        // ENABLED_FLAG is unboxed here, so it must not be null.
        if (AppConstants.ENABLED_FLAG) {
            Log.e(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        // Only the flag is read; nothing is logged.
        AppConstants.ENABLED_FLAG.booleanValue();
    }

    /**
     * On Android 6.0 and later, the button opens the write-settings screen for this package;
     * earlier versions open general settings. If the activity can't be started, a toast is shown
     * instead. The dialog is dismissed in both cases.
     */
    public static void showWallpaperPermissionDialog(Activity activity, Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Permission Required");
        alertDialog.setMessage("Please give the permission to change device wallpaper.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        context.startActivity(intent);
                    } else {
                        Intent i = new Intent(Settings.ACTION_SETTINGS);
                        i.setData(Uri.parse("package:" + activity.getPackageName()));
                        context.startActivity(i);
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "Error opening phone setting! Please allow TurnLive to change your wallpaper ", Toast.LENGTH_LONG).show();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public static boolean renameFile(String from, String to) {
        File fromFile = new File(from);
        File toFile = new File(to);
        fromFile.renameTo(toFile);
        return true;
    }

    /**
     * Does the same write as putBoolean, but swallows any exception, while putBoolean lets
     * exceptions reach the caller.
     */
    public static void putBooleanQuietly(Context context, String key, boolean value) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value).apply();
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static void putBoolean(Context context, final String key, final boolean value) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value).apply();
        editor.commit();
    }

    /**
     * Exceptions are swallowed, as in putBooleanQuietly, so a failed write goes unnoticed.
     */
    public static void putString(Context context, String key, String value) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value).apply();
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Exceptions are swallowed here too, as in putString.
     */
    public static void putInt(Context context, String key, int value) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value).apply();
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing for a null dialog. The dialog can't be cancelled by the user, and appending ""
     * turns a null message into the text "null".
     */
    public static void showProgress(ProgressDialog progressDialog, String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message + "");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Each row uses the platform selectable list item layout. A tap passes the row's zero-based
     * position to listener, and the dialog closes.
     */
    public static void showSingleChoiceDialog(Context context, String[] items, String title, LayoutInflater layoutInflater, ItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_selectable_list_item, android.R.id.text1, items);

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int pos) {
                listener.onItemClick(pos);
            }
        });
        builder.setTitle(title);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public static void setBlueTextColor(Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.lightBlue));
    }

    /**
     * On Android 5.0 and later the platform Material alert theme is used. The positive button's
     * handler is empty, so tapping it only closes the dialog.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * On Android 6.0 and later without write-settings permission, only the permission dialog is
     * shown, and callback is never called. Otherwise WallpaperClearTask runs on the thread pool
     * executor, in parallel with other AsyncTasks. Only its onComplete is passed on; a failure is
     * not reported to callback.
     */
    public static void applyWallpaper(Context context, Activity activity, WallpaperClearTask.ClearCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                new WallpaperClearTask(wallpaperManager,new WallpaperClearTask.ClearCallback() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();

                    }

                    @Override
                    public void onFailure() {

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                WallpaperUtils.showWallpaperPermissionDialog(activity, context);
            }
        } else {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            new WallpaperClearTask(wallpaperManager,new WallpaperClearTask.ClearCallback() {
                @Override
                public void onComplete() {
                    callback.onComplete();


                }

                @Override
                public void onFailure() {

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    private static void sortByLastModifiedDesc(File[] files) {
        // Compares the timestamps directly instead of subtracting them, because the difference of
        // two long values can't be returned as an int without overflow. The larger lastModified
        // sorts first.
        Arrays.sort(files, (file1, file2) -> {
            if (file1.lastModified() > file2.lastModified()) {
                return -1;
            } else if (file1.lastModified() < file2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        });
    }

    public static void setGrayTextColor(Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.colorGray));
    }

    /**
     * Children are deleted before their directory, because a directory must be empty to be
     * deleted. A null file is skipped, and a directory that can't be listed keeps its children.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            File[] children = fileOrDirectory.listFiles();
            if (fileOrDirectory.isDirectory() && children != null) for (File child : children)
                deleteRecursively(child);
        }
        if (fileOrDirectory != null)
            fileOrDirectory.delete();
    }

    /**
     * Reads the default display's metrics from the WindowManager, not the Resources metrics that
     * getScreenWidth uses.
     */
    public static int getWindowWidth(Context context) {
        Display display;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A fresh DisplayMetrics has widthPixels 0, so the method returns 0 when no WindowManager
        // is available.
        int width = displayMetrics.widthPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }

    /**
     * Dismisses only a dialog that is showing. An exception from dismiss is logged, not thrown.
     */
    public static void dismissProgress(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the system display density and truncates the result. Example: at density 2.75, 10 dp is
     * 27.5, returned as 27.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Goes through getIntPreference, so it returns -1 when no id is stored.
     */
    public static int getActiveWallpaperId(Context context) {
        return getIntPreference(context, "aciveWallpaperId");
    }


    /**
     * Returns the platform ANDROID_ID setting read through the content resolver.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Returns null for null or empty input and when the text is not a JSON array. If reading
     * element i throws a JSONException, the categories parsed before it are returned.
     */
    public static ArrayList<WallpaperCategory> parseJsonList(String liveWallpaperJson
            , boolean shouldUpdateImageList) {
        if (TextUtils.isEmpty(liveWallpaperJson)) {
            return null;
        }
        ArrayList<WallpaperCategory> wallpaperCategoryList = null;
        try {
            JSONArray wallpaperCategoriesJsonArray = new JSONArray(liveWallpaperJson);
            wallpaperCategoryList = new ArrayList<WallpaperCategory>();
            for (int i = 0; i < wallpaperCategoriesJsonArray.length(); i++) {
                JSONObject jsonObject = wallpaperCategoriesJsonArray.getJSONObject(i);
                wallpaperCategoryList.add(WallpaperCategory.fromJson(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wallpaperCategoryList;
    }

    /**
     * Returns null when the key is absent or reading fails, for example with a ClassCastException
     * when the key holds another type.
     */
    public static String getStringPreference(Context context, String key) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Avoids repeating the manufacturer's name. Example: with manufacturer "Maker", model "Maker
     * A1" returns "Maker A1" and model "A1" also returns "Maker A1". The prefix check is
     * case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A missing directory is created first, so the result is then an empty array. listFiles gives
     * null when the path is not a directory or can't be read, and that null is returned as is.
     */
    public static File[] listSortedFiles(String directoryPath) {
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File[] files = directory.listFiles();
        if (files != null) {
            sortByLastModifiedDesc(files);
        }
        return files;
    }

    /**
     * -1 serves both as the missing-key value and as the error value, for example when the key
     * holds a non-int.
     */
    public static int getIntPreference(Context context, final String key) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Checks only enabled providers and keeps the fix with the smallest accuracy radius, which is
     * the most precise. Returns null when no provider has a last known fix.
     */
    public static Location getLastKnownLocation(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                // A strictly smaller radius is needed to replace the current best, so on a tie the
                // earlier provider's fix is kept.
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Converts a percentage of the video's length to milliseconds. Example: 25 percent of a 12.5 s
     * video is 25 × 12.5 / 100 = 3.125 s, returned as 3125. A path with no readable duration uses
     * the 10 s fallback, so 25 percent gives 2500.
     */
    public static double getDurationForPercent(double startPercent, Context context, String path) {
        return ((startPercent * getVideoDurationSeconds(context, path)) / 100) * 1000;
    }

    /**
     * URIs come back newest file first, following listSortedFiles. A folder that can't be listed
     * gives an empty list.
     */
    public static List<Uri> getFileUris(String tempFolderDir) {
        File[] list = listSortedFiles(tempFolderDir);
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; list != null && i < list.length; i++) {
            uris.add(Uri.fromFile(new File(list[i].getAbsolutePath())));
        }
        return uris;
    }

    /**
     * Returns 10 seconds when the path can't be opened or has no duration. The metadata is in
     * milliseconds, so "12500" becomes 12.5.
     */
    public static double getVideoDurationSeconds(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Only IllegalArgumentException falls back to 10; other exceptions from setDataSource
            // reach the caller.
            retriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 10;
        }
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration uses 10000 ms, so the method still returns 10.
        double timeInMillisec = time != null ? Double.parseDouble(time) : 10000;
        try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        return timeInMillisec / 1000;
    }

    /**
     * Returns true only when response is not "false" and both maintenance and forceUpdate are
     * exactly the string "false", or when the JSON can't be read. A missing key reads as "", which
     * is not "false", so a missing maintenance flag opens the maintenance screen. Both redirect
     * branches cast context to Activity and finish it, so context must be an Activity.
     */
    public static boolean handleAppStatusResponse(Context context, JSONObject jsonObject) {
        try {
            String message = jsonObject.isNull("response") ? "" : jsonObject.getString("response");
            if (message.equals("false")) {
                return false;
            } else {
                String isMaintenance = jsonObject.isNull("maintenance") ? "" : jsonObject.getString("maintenance");
                String isForceUpdate = jsonObject.isNull("forceUpdate") ? "" : jsonObject.getString("forceUpdate");

                if (isMaintenance.equals("false")) {
                    if (isForceUpdate.equals("false")) {
                        return true;
                    } else {
                        // Example: response "true", maintenance "false" and forceUpdate "true"
                        // open the app's store page and return false.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.livewallpaper")));
                        ((Activity) context).finish();
                        return false;
                    }
                } else {
                    context.startActivity(new Intent(context, UnderMaintenanceActivity.class));
                    ((Activity) context).finish();
                    return false;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Receives the position of the row tapped in showSingleChoiceDialog.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);


    }
}
