package lorvemex.Alarm;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import lorvemex.cache.ListWallpaperController;
import lorvemex.weather.WeatherFetchTask;

/**
 * Maps the fetched weather condition to a mode id, then loads the weather entity to apply it with.
 */
class ModeResultCallback implements WeatherFetchTask.WeatherCallback {
    final ListWallpaperController listController;
    final Context ctx;
    final Intent intent;
    final boolean showErrors;
    final LorveMexHandlerBroadcastReceiver broadReceiver;

    ModeResultCallback(LorveMexHandlerBroadcastReceiver broadReceiver, ListWallpaperController listController, Context ctx, Intent intent, boolean showErrors) {
        this.broadReceiver = broadReceiver;
        this.listController = listController;
        this.ctx = ctx;
        this.intent = intent;
        this.showErrors = showErrors;
    }

    @Override
    public void onWeather(int condition) {
        int modeId = WeatherFetchTask.matchCondition(condition);
        listController.loadItem(ctx, new WallpaperResultCallback(this, modeId));
    }

    @Override
    public void onFailure() {
        // Failures stay silent unless showErrors is set.
        if (showErrors) {
            Toast.makeText(ctx, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
