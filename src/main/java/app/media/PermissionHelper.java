/*
 * Asks the user for runtime permissions and reports the outcome as a string to a callback. The
 * public request methods only choose a permission array and pass it to request. request checks the
 * current grants, then either answers straight away or registers a one-time launcher with the
 * activity's result registry and launches the system dialog. Each registration takes a fresh key
 * from a shared counter, so requests pending at the same time do not collide. Background location
 * and the settings dialog work outside that path: the first returns a boolean and leaves the
 * answer to a later call, and the second only opens the app's settings.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission requests. Each request answers its ResultListener once: "task_success" when
 * every permission asked for is granted (at once if it already was), else "task_failure". The
 * answer to a shown system dialog arrives through the activity's result registry, so callers need
 * no onRequestPermissionsResult of their own.
 */
public class PermissionHelper {

    /**
     * Receives one of the two string constants below rather than a boolean, so callers compare
     * against the literal text.
     */
    public interface ResultListener {
        void onResult(String result);
    }

    private static final String SUCCESS = "task_success";
    private static final String FAILURE = "task_failure";
    /**
     * Used only for requests that are not routed through the result registry; no listener in this
     * class receives answers sent under this code.
     */
    private static final int REQUEST_CODE = 1301;
    /**
     * Suffix for registry keys: getAndIncrement gives 0, 1, 2 and so on across all calls and
     * threads, so two requests pending at once register as permission_request_0 and
     * permission_request_1.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    /**
     * Read access to shared storage, plus write access when write is true.
     */
    public static void requestStoragePermission(Activity activity, Context context, boolean write, ResultListener listener) {
        // When write is true, both permissions must be granted for task_success; refusing either
        // one gives task_failure.
        String[] permissions = write
                ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        request(activity, context, permissions, listener);
    }

    public static void requestReadStoragePermission(Context context, Activity activity, ResultListener listener) {
        request(activity, context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, listener);
    }

    public static void requestCameraAndStoragePermissions(Context context, Activity activity, ResultListener listener) {
        // All three are checked together, so a granted camera with refused storage still answers
        // task_failure.
        request(activity, context, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, listener);
    }

    public static void requestLocationPermissions(Context context, Activity activity, ResultListener listener) {
        request(activity, context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, listener);
    }

    /**
     * Location, which Android requires for reading WiFi names, and the WiFi state.
     */
    public static void requestLocationWifiPermissions(Context context, Activity activity, ResultListener listener) {
        request(activity, context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE}, listener);
    }

    /**
     * True when location may be read in the background (below Android 10, foreground location is
     * enough). When it may not and context is an activity, the permission is asked for, and the
     * caller checks again on the user's next try. From Android 11 the background grant is only
     * offered once foreground location is granted, so that comes first.
     */
    public static boolean checkBackgroundLocation(Context context) {
        // Only the fine grant counts as foreground here; coarse location alone is treated as not
        // granted.
        boolean foreground = isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // The check short-circuits, so ACCESS_BACKGROUND_LOCATION is never queried on releases
        // below Q, where it does not exist.
        boolean background = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        if (foreground && background) {
            return true;
        }
        // A non-activity context, such as the application context, cannot show the system dialog,
        // so the call only returns false.
        if (context instanceof Activity) {
            // From Android 11 a request for both at once is ignored: background is asked alone.
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? new String[]{foreground ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_FINE_LOCATION}
                    : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            // The result is not awaited, so this call returns false even if the user then grants
            // everything.
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
        return false;
    }

    /**
     * Explains why a permission is needed and offers the app's settings page, where a permission
     * refused for good can still be granted.
     */
    public static void showPermissionDialog(final Context context, String message) {
        // The context must be able to show a window, normally an activity; the dialog appears at
        // once.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    // Starting an activity from outside an activity needs a new task, so the flag
                    // is added only in that case.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static boolean isExternalStorageMounted() {
        // Only the fully mounted read-write state counts; read-only media returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array yields true, so a request for nothing answers task_success at once.
     */
    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when everything is granted. Otherwise the system dialog is shown through the
     * activity's result registry and the answer follows the user's choice. An activity that has no
     * registry gets the plain request and the caller "task_failure", to try again once granted.
     */
    @SuppressWarnings("unchecked")
    private static void request(Activity activity, final Context context, final String[] permissions, final ResultListener listener) {
        // In this branch the listener is called on the caller's thread, before request returns.
        if (allGranted(context, permissions)) {
            listener.onResult(SUCCESS);
        } else if (activity instanceof ComponentActivity) {
            // The one-element array lets the lambda reach the launcher, which is assigned only
            // after register returns; the callback runs later, so the slot is filled by then.
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "permission_request_" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        // Unregistering after the single answer frees the key; without it, each
                        // request would stay registered for the life of the registry.
                        launcher[0].unregister();
                        // The result map is ignored and the grants are checked again, so the
                        // answer reflects the current state of every permission asked for.
                        listener.onResult(allGranted(context, permissions) ? SUCCESS : FAILURE);
                    });
            // The launcher is registered on the registry directly, not through
            // registerForActivityResult, so it can be launched after onCreate.
            launcher[0].launch(permissions);
        } else {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
            // This runs right after the dialog request, before the user answers, so this branch
            // always answers task_failure; a null activity gets no dialog at all.
            listener.onResult(FAILURE);
        }
    }
}
