/*
 * Checks location permission and provider state, and when the chosen provider is off it shows a
 * dialog leading to the system location settings. requestLocation is the entry point: it checks
 * the permission flag, picks a provider with getLocationProvider, then hands off to
 * requestLocationSettings. Results come back through LocationSettingsCallback rather than return
 * values, since the dialog answers only after the call has returned. Enabling location in settings
 * triggers no later callback here, so a caller must check again afterwards to learn the new state.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * Platform location services: tells whether location is on and, when it is off, asks the user to
 * turn it on in the system settings.
 */
public class LocationHelper {

    /**
     * Each request ends in exactly one of these two calls.
     */
    public interface LocationSettingsCallback {
        void onLocationEnabled();

        void onLocationDisabled();
    }

    /**
     * The provider whose state decides whether location is on: GPS where the device has it, else
     * the network provider.
     */
    public String getLocationProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks that the device has a GPS provider, not that it is switched on; that is checked
        // later in requestLocationSettings.
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return LocationManager.NETWORK_PROVIDER;
    }

    public boolean checkLocationPermission(Context context) {
        // Either fine or coarse location is enough to count as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls onLocationEnabled when the provider is on. Otherwise a dialog offers the location
     * settings, and onLocationDisabled follows when the dialog closes, whichever the choice, since
     * location is still off at that moment.
     */
    public static void requestLocationSettings(Context context, Activity activity, String provider, final LocationSettingsCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns at once when the provider is on, so no dialog is shown.
        if (locationManager.isProviderEnabled(provider)) {
            callback.onLocationEnabled();
            return;
        }
        // Prefers the activity for the dialog; the context is used when no activity is given.
        final Context dialogContext = activity != null ? activity : context;
        new AlertDialog.Builder(dialogContext)
                .setMessage(R.string.enable_gps)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Starting an activity from a context that is not an Activity needs a new
                    // task, or the platform refuses the start.
                    if (!(dialogContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    dialogContext.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> callback.onLocationDisabled())
                .show();
    }

    /**
     * As requestLocationSettings, once the location permission (checkLocationPermission) is held;
     * without it, location counts as off.
     */
    public static void requestLocation(Context context, Activity activity, boolean permissionGranted, LocationSettingsCallback callback) {
        if (permissionGranted) {
            // getLocationProvider is an instance method, so a throwaway instance is made to call
            // it.
            requestLocationSettings(context, activity, new LocationHelper().getLocationProvider(context), callback);
        } else {
            // Without permission no dialog is shown and the callback answers at once.
            callback.onLocationDisabled();
        }
    }
}
