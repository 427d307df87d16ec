package lorvemex.Alarm;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.media.AppConstants;
import app.media.WallpaperUtils;
import app.media.WifiHelper;

import wallpaper.WallpaperStore;

import java.io.IOException;
import java.util.List;

import lorvemex.LorveMexServices.WifiListenerForegroundService;
import lorvemex.cache.WeatherWallpaperController;
import lorvemex.cache.WifiWallpaperController;
import lorvemex.cache.RandomWallpaperController;
import lorvemex.data.ImageEntity;
import lorvemex.data.RandomEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;
import lorvemex.json.ImageJsonUtils;
import lorvemex.json.ImageListUtils;
import lorvemex.weather.WeatherFetchTask;

/**
 * Broadcast receiver class which implements logic for specific alarm scenarios.
 */
public class LorveMexHandlerBroadcastReceiver extends BroadcastReceiver {

    /**
     * This is assigned in onReceive. onWifiConnected, onBootCompleted and resolveWallpaperUri read
     * it, so they must run after onReceive has set it.
     */
    Context context;

    /**
     * A null entity yields an entry with a null URL. An exact network match returns at once.
     * Otherwise the last default-tagged image is used, or null when there is none.
     */
    private ImageEntity findItemForWifi(WifiEntity item, String wifiName) {
        ImageEntity defaultLink = null;
        if (item ==  null) {
            ImageEntity noImage = new ImageEntity();
            noImage.setImageUrl(null);
            return noImage;
        }
        for (int i = 0; i < item.getImages().size(); i++) {
            if (ImageJsonUtils.parseWifi(item.getImages().get(i).getExtras()).equals(wifiName)) {
                return item.getImages().get(i);
            }
            if (ImageJsonUtils.parseWifi(item.getImages().get(i).getExtras()).equals(AppConstants.defaultTag)) {
                defaultLink = item.getImages().get(i);
            }
        }
        return defaultLink;
    }

    // Resolves the wallpaper uri for the current network state
    private Uri resolveWallpaperUri(WifiEntity item, String wifiName) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Uri link = null;
        // Without Wi-Fi, the first image (the default one) is returned, and the network state
        // (DISCONNECTED with no network at all) is recorded first if it is tagged default. While
        // connected, the first image tagged with wifiName is returned. No match gives the
        // thumbnail, the default image, as the preview's twin does.
        for (int i = 0; i < item.getImages().size(); i++) {
            if (!WifiHelper.isWifiConnected(context)) {
                if (ImageJsonUtils.parseWifi(item.getImages().get(i).getExtras()).equals(AppConstants.defaultTag)) {
                    WallpaperUtils.putString(context, AppConstants.wifiStateKey, connManager.getActiveNetworkInfo() != null
                            ? connManager.getActiveNetworkInfo().getState().name() : NetworkInfo.State.DISCONNECTED.name());
                }
                link = Uri.parse(item.getImages().get(i).getImageUrl());
                return link;
            }
            else if (ImageJsonUtils.parseWifi(item.getImages().get(i).getExtras()).equals(wifiName)) {
                WallpaperUtils.putString(context, AppConstants.wifiStateKey, connManager.getActiveNetworkInfo().getState().name());
                link = Uri.parse(item.getImages().get(i).getImageUrl());
                return link;
            }
        }
        return Uri.parse(item.getThumbnailUri());

    }

    /**
     * Picks the image whose id is the active id plus one, wrapping to the first image when none
     * has it. Example: ids 5, 6, 7 with active id 7 give id 5. With duplicate ids the last match
     * wins. An empty list gives null.
     */
    private ImageEntity pickNextWallpaper(List<ImageEntity> images, RandomEntity item, RandomWallpaperController controller) {
        int currentImage = item.getActiveImageId();
        ImageEntity next = null;
        //get new image to display
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getId() == currentImage + 1) {
                next = images.get(i);
            }
        }
        if (next == null) {
            if (images.isEmpty()) {
                return null;
            }
            next = images.get(0);
        }
        //Set activeImage to be next image to show
        item.setActiveImageId(next.getId());
        // Save the updated entity
        controller.update(item, new RandomWallpaperController.IdCallback() {
            @Override
            public void onIdLoaded(long id) {
            }
        });
        return next;
    }

    /**
     * mode is passed on as the task's target. A null entity (no image for the network and no
     * default one) applies nothing.
     */
    final void applyWallpaper(Context ctx, ImageEntity imageEntity, int mode) {
        if (imageEntity == null) {
            return;
        }
        setWallpaperAsync(Uri.parse(imageEntity.getImageUrl()), mode, ctx);
    }

    public void handleScheduled(final Context ctx, final Intent intent) {
        RandomWallpaperController controller = new RandomWallpaperController();
        controller.loadItem(ctx, new RandomWallpaperController.ListCallback() {
            @Override
            public void onListLoaded(RandomEntity item, List<RandomEntity> items) {
                // A missing entity means nothing to rotate, so the repeating alarm is cancelled.
                if (item == null) {
                    AlarmScheduler.cancelAlarm(ctx);
                    return;
                }
                ImageEntity pickedImage = pickNextWallpaper(item.getImages(), item, controller);
                if (null != pickedImage) {
                    if (null != intent && null != intent.getAction()) {
                        // AlarmManager alarms are cleared when the device restarts, so after boot
                        // the alarm is registered again with the entity's refresh frequency.
                        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                            new AlarmScheduler().scheduleRepeatingAlarm(ctx, item.getRefreshFrequency());
                        }
                    }
                    setWallpaperAsync(Uri.parse(pickedImage.getImageUrl()), item.getMode(), ctx);
                }
            }
        });

    }

    public void applyCurrentWallpaper(final Context ctx, final boolean showErrors, final Intent intent) {
        final WeatherWallpaperController weatherController = new WeatherWallpaperController();
        // With showErrors the weather lookup is skipped and the first default image is applied.
        // Without it, the weather is fetched and WeatherResultCallback chooses. onReceive always
        // passes false.
        if (showErrors) {
            weatherController.loadItem(ctx, new WeatherWallpaperController.ItemCallback() {
                @Override
                public void onItemLoaded(WeatherEntity item) {
                    if (item == null) {
                        AlarmScheduler.cancelAlarm(ctx);
                        return;
                    }
                    ImageEntity entity = ImageListUtils.findFirstDefault(item.getImages());
                    applyWallpaper(ctx, entity, item.getMode());
                }
            });
        } else {
            new WeatherFetchTask(ctx, new WeatherResultCallback(this, weatherController, ctx, intent, showErrors)).execute();
        }
    }

    public void setWallpaperAsync(Uri image, int mode, final Context context) {
        // THREAD_POOL_EXECUTOR lets several apply tasks run in parallel instead of queueing on
        // AsyncTask's serial default.
        new WallpaperApplyTask(image, context, mode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    public void onWifiConnected(final String wifiName) {
        WifiWallpaperController controller = new WifiWallpaperController();

        controller.loadItem(context, new WifiWallpaperController.ItemCallback() {
            @Override
            public void onItemLoaded(WifiEntity item) {
                if (item != null) {
                    applyWallpaper(context, findItemForWifi(item , wifiName), item.getMode());
                }
            }
        });
    }

    /**
     * After boot, the wallpaper for the current network is applied and the Wi-Fi listener service
     * is started. Without a stored Wi-Fi wallpaper nothing is done.
     */
    public void onBootCompleted() {
        WifiWallpaperController controller = new WifiWallpaperController();
        controller.loadItem(context, new WifiWallpaperController.ItemCallback() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onItemLoaded(WifiEntity item) {
                if (item == null) {
                    return;
                }
                WallpaperManager.getInstance(context);

                Uri resolvedWallpaper = resolveWallpaperUri(item, WifiHelper.getConnectedSsid(context));

                new WallpaperApplyTask(resolvedWallpaper, context, item.getMode()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                Intent foregroundIntent = new Intent(context, WifiListenerForegroundService.class);
                foregroundIntent.setAction("start_foreground");
                // From Android O, a service started while the app may be in the background must go
                // through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(foregroundIntent);
                } else {
                    context.startService(foregroundIntent);
                }
            }
        });
    }


    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;
        if (ctx != null) {
            // The stored mode picks the branch: 6 rotates images, 4 follows Wi-Fi and 1 follows
            // weather. Any other value, such as the -3 set by checkLocationThenRun, does nothing.
            int mode = WallpaperUtils.getIntPreference(ctx, "scheduled");
            switch (mode) {
                case 6:
                    handleScheduled(ctx, intent);
                    break;
                case 4:
                    if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                        onBootCompleted();
                        intent.setAction(null);
                    } else {
                        // Other broadcasts in this mode must carry a wifiName extra, as
                        // scheduleWifiCheck sets.
                        onWifiConnected(intent.getExtras().getString("wifiName"));
                    }
                    break;
                case 1:
                    applyCurrentWallpaper(ctx, false, intent);
                    break;
            }
        }
    }

    public static class WallpaperApplyTask extends AsyncTask<Void, Void, Void> {

        private Uri uri;
        private Context context;
        private int target;
        private WallpaperStore wallpaperSetter;

        public WallpaperApplyTask(Uri uri, Context context, int target) {
            this.uri = uri;
            this.context = context;
            this.target = target;
            this.wallpaperSetter = new WallpaperStore();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                WallpaperStore.applyWallpaper(this.uri, null, this.target, this.context);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
        }
    }
}
