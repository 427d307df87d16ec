/*
 * Finishes the weather path: once the stored weather entity is loaded, it picks the image for the
 * weather code that WeatherResultCallback computed and hands it to the receiver's applyWallpaper.
 * Context, intent and receiver are read from that callback's package-private fields.
 */
package lorvemex.Alarm;

import lorvemex.cache.WeatherWallpaperController;
import lorvemex.data.ImageEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.json.ImageListUtils;

class WallpaperResultCallback implements WeatherWallpaperController.ItemCallback {
        final WeatherResultCallback weatherCallback;
    final int weatherCode;

        WallpaperResultCallback(WeatherResultCallback weatherCallback, int weatherCode) {
            this.weatherCallback = weatherCallback;
            this.weatherCode = weatherCode;
        }

    @Override
    public void onItemLoaded(WeatherEntity item) {
            // No stored weather wallpaper means there is nothing to apply, so the alarm is
            // cancelled.
            if (item == null) {
                AlarmScheduler.cancelAlarm(weatherCallback.ctx);
                return;
            }

            if (null != weatherCallback.intent && null != weatherCallback.intent.getAction()) {
                // After a reboot the repeating alarm is set again, using the refresh frequency as
                // its interval in milliseconds.
                if (weatherCallback.intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                    new AlarmScheduler().rescheduleRepeatingAlarm(weatherCallback.ctx, item.getRefreshFrequency());
                }
            }


            ImageEntity entity = ImageListUtils.findByWeather(item.getImages(), weatherCode);
            // A result without a url means there is no image for this weather; the first default
            // image is used instead, and applyWallpaper skips it if it is null.
            if (entity.getImageUrl() != null) {
                weatherCallback.broadReceiver.applyWallpaper(weatherCallback.ctx, entity, item.getMode());
            } else {
                ImageEntity defaultEntity = ImageListUtils.findFirstDefault(item.getImages());
                weatherCallback.broadReceiver.applyWallpaper(weatherCallback.ctx, defaultEntity, item.getMode());
            }
        }
    }
