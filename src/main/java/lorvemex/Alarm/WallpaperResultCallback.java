package lorvemex.Alarm;

import lorvemex.cache.ListWallpaperController;
import lorvemex.data.ImageEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.json.ImageListUtils;

class WallpaperResultCallback implements ListWallpaperController.ItemCallback {
        final ModeResultCallback modeCallback;
    final int modeId;

        WallpaperResultCallback(ModeResultCallback modeCallback, int modeId) {
            this.modeCallback = modeCallback;
            this.modeId = modeId;
        }

    @Override
    public void onItemLoaded(WeatherEntity item) {
            // No stored entity means nothing to apply, so the repeating alarm is cancelled.
            if (item == null) {
                AlarmScheduler.cancelAlarm(modeCallback.ctx);
                return;
            }

            if (null != modeCallback.intent && null != modeCallback.intent.getAction()) {
                // After a reboot the repeating alarm is set again, using the refresh frequency as
                // its interval in milliseconds.
                if (modeCallback.intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                    new AlarmScheduler().rescheduleRepeatingAlarm(modeCallback.ctx, item.getRefreshFrequency());
                }
            }


            ImageEntity entity = ImageListUtils.findByWeather(item.getImages(), modeId);
            // findByWeather must return an entity. One without a URL falls back to the first
            // default image.
            if (entity.getImageUrl() != null) {
                modeCallback.broadReceiver.applyWallpaper(modeCallback.ctx, entity, item.getMode());
            } else {
                ImageEntity defaultEntity = ImageListUtils.findFirstDefault(item.getImages());
                modeCallback.broadReceiver.applyWallpaper(modeCallback.ctx, defaultEntity, item.getMode());
            }
        }
    }
