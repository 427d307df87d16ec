/*
 * Receives the outcome of WeatherFetchTask for the receiver's weather case and keeps the state
 * that the follow-up entity load needs.
 */
package lorvemex.Alarm;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import lorvemex.cache.WeatherWallpaperController;
import lorvemex.weather.WeatherFetchTask;

/**
 * Maps the fetched weather condition to its code, then loads the weather entity to apply it with.
 */
class WeatherResultCallback implements WeatherFetchTask.WeatherCallback {
    /**
     * Read by WallpaperResultCallback once the entity has loaded.
     */
    final WeatherWallpaperController weatherController;
    final Context ctx;
    final Intent intent;
    final boolean showErrors;
    final LorveMexHandlerBroadcastReceiver broadReceiver;

    WeatherResultCallback(LorveMexHandlerBroadcastReceiver broadReceiver, WeatherWallpaperController weatherController, Context ctx, Intent intent, boolean showErrors) {
        this.broadReceiver = broadReceiver;
        this.weatherController = weatherController;
        this.ctx = ctx;
        this.intent = intent;
        this.showErrors = showErrors;
    }

    @Override
    public void onWeather(int condition) {
        // The raw condition is mapped to the code that weather images are matched on, and the load
        // then continues in WallpaperResultCallback.
        int weatherCode = WeatherFetchTask.matchCondition(condition);
        weatherController.loadItem(ctx, new WallpaperResultCallback(this, weatherCode));
    }

    @Override
    public void onFailure() {
        // Failures stay silent unless showErrors is set.
        if (showErrors) {
            Toast.makeText(ctx, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
