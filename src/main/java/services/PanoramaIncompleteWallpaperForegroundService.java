/*
 * Runs as a foreground service that cuts a panorama image into screen-wide slices, turns them into
 * a video through FFmpegRunner and stores the video path on an existing wallpaper record. onCreate
 * posts the foreground notification and creates the repository. Each start command reads the image
 * path and wallpaper id, sets the output folder prefix and a timestamped video name, then runs
 * PanoramaSplitTask. The task loads and slices the image off the main thread; its completion calls
 * makeVideo, whose path callback updates the record, broadcasts, posts the result notification and
 * stops the service. The id, prefix and offset are fields shared by these steps, so a new command
 * before the last one finishes changes them for it.
 */
package services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.application.livewallpaper.CompletionCallback;
import com.application.livewallpaper.MainActivity;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConstants;
import app.media.FFmpegRunner;
import app.media.ImageUtils;
import app.media.WallpaperUtils;

import lorvemex.cache.WallpaperCallback;
import lorvemex.data.WallpaperRepository;

public class PanoramaIncompleteWallpaperForegroundService extends BaseForegroundService {
    private Context context;
    /**
     * Parsed from the "panoramaImagePath" extra; the split task loads the bitmap from it.
     */
    private Uri panoramaUri;
    private int wallpaperId;
    /**
     * Horizontal pixel where the next slice starts; splitPanorama resets it to 0 and moves it one
     * eighth of the screen width per slice.
     */
    private int offset = 0;
    /**
     * Per-image value passed to mergeAudio; fixed here, as readExtras reads no duration from the
     * intent.
     */
    private float timePerImage = 0.05f;

    /**
     * Slice folder with a trailing "/", set on each start command and used by makeVideo both as
     * merge input and as the front of the stored path.
     */
    private String pathPrefix;

    private WallpaperRepository wallpaperSaver;
    /**
     * Needs extras holding "panoramaImagePath"; there is no fallback here, so a missing bundle
     * throws out of onStartCommand.
     */
    private void readExtras(Intent intent) {

        Bundle bundle = intent.getExtras();

        String panoramaImagePath = bundle.getString("panoramaImagePath");

        panoramaUri = Uri.parse(panoramaImagePath);
        wallpaperId = bundle.getInt("wallpaperId");

    }
    /**
     * Loading and cutting the bitmap run off the main thread; onPostExecute calls the callback on
     * the main thread, so makeVideo starts there.
     */
    class PanoramaSplitTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private Uri uri;
        /**
         * Run by onPostExecute on the main thread once slicing has finished.
         */
        private CompletionCallback callback;

        public PanoramaSplitTask(Context context, Uri uri, CompletionCallback callback) {
            this.context = context;
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The image is scaled to fit a height before slicing; slices go to
            // incompleteThumbnailsDir plus the id, the same folder as pathPrefix without its
            // trailing slash.
            Bitmap resizedBitmap = ImageUtils.loadBitmapFitHeight(uri, context);
            splitPanorama(resizedBitmap, AppConstants.incompleteThumbnailsDir +  wallpaperId);
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            callback.complete();
        }
    }

    /**
     * videoName only names the merge output; the stored path is built from the path the merge
     * reports back.
     */
    private void makeVideo(String videoName) {

        FFmpegRunner.mergeAudio(
                false,
                pathPrefix,
                timePerImage,
                context,
                videoName,
                new FFmpegRunner.PathCallback() {
                    @Override
                    public void onPathReady(String workingPath) {
                        // A null path means the merge gave no video, so the record is left as it
                        // was and the service stops.
                        if (workingPath == null) {
                            showResultNotification(false);
                            stopService();
                            return;
                        }

                        // workingPath is appended right after the "/" that ends pathPrefix.
                        String wallpaperPath = pathPrefix + workingPath;
                        wallpaperSaver.updateById(wallpaperId, wallpaperPath, new WallpaperCallback() {
                            @Override
                            public void onResult(long id) {
                                // On success the order is broadcast, then notification, then stop.
                                sendSavedBroadcast();
                                showResultNotification(true);
                                stopService();
                            }

                            @Override
                            public void onFailure() {
                                showResultNotification(false);
                            }
                        });
                    }
                });
    }

    /**
     * Only the action is sent, with no wallpaper id extra.
     */
    private void sendSavedBroadcast() {
        Intent intent = new Intent("on_incomplete_wallpaper_saved");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    private void showResultNotification(boolean isSuccessful) {

        String title;
        String action = null;

        if (isSuccessful) {
            title = getString(R.string.notification_wallpaper_incomplete_was_successful);
            action = "incompleteWallpaper";
        } else {
            title = getString(R.string.notification_wallpaper_incomplete_was_unsuccessful);
        }

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel =
                    new NotificationChannel("default", "NOTI_CHANNEL", importance);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher_round);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "default")
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setLargeIcon(icon)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentTitle(getString(R.string.app_title))
                        .setContentText(title)
                        .setAutoCancel(true);


        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, finishing any activities
        // already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder.setContentIntent(pendingIntent);

        // Fixed id 2 differs from foreground id 51, so the result stays after
        // stopForeground(true), and a newer result replaces an older one.
        mNotificationManager.notify(2, notificationBuilder.build());

    }


    private void startForegroundNotification() {

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher_round);

        // foreground service
        Notification notification = new NotificationCompat.Builder(this, "serviceChannel")
                .setContentTitle(getString(R.string.app_title))
                .setContentText(getString(R.string.create_wallapepr_service_notification_body))
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(icon)
                .setSound(null, 0)
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(null, 0)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // Clearing defaults after build drops the DEFAULT_ALL sound and vibration, so the ongoing
        // notification stays silent.
        notification.defaults = 0;

        startForeground(51, notification);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Going foreground here, before any command is handled, covers every start, including one
        // that stops at once.
        startForegroundNotification();
        context = this;
        wallpaperSaver = new WallpaperRepository();
    }

    /**
     * Shared by the stop action and by the end of the work, so both remove the foreground
     * notification the same way.
     */
    private void stopService() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart's null intent brings no work, so it stops the service as
        // "stop_foreground" does; any other intent, with or without an action, starts the work.
        if (intent == null || "stop_foreground".equals(intent.getAction())) {
            stopService();
        } else {
            readExtras(intent);
            // The trailing "/" is relied on when building the stored path in makeVideo.
            pathPrefix = AppConstants.incompleteThumbnailsDir +  wallpaperId + "/";
            String newVideoFilename = "video" + (System.currentTimeMillis());
            // AsyncTask.execute must be called on the main thread, where onStartCommand runs, and
            // it runs tasks one at a time, so slicing for two commands does not overlap. Both
            // still read the same wallpaperId field.
            new PanoramaSplitTask(
                    context,
                    panoramaUri,
                    () -> makeVideo(newVideoFilename)).execute();
        }
        return START_STICKY;
    }

    /**
     * Slices run left to right in steps of one eighth of the screen width. Each is one screen wide
     * and the full panorama height, scaled to the screen height and saved as a JPEG twice.
     */
    public List splitPanorama(Bitmap panorama, String outPath) {
        List<String> croppedImagePaths = new ArrayList<>();
        int imageWidth = WallpaperUtils.getScreenWidth(context);
        int oneEighthScreen = WallpaperUtils.getScreenWidth(context) / 8;
        int totalWidth = panorama.getWidth();

        // Example: a 1080 px screen gives a 135 px step, and a 2160 px panorama gives limit (2160
        // - 1080) / 135 = 8; the loop cuts at offsets 0 to 1080, i from 0 to 8. A panorama
        // narrower than the screen gets no slice. A screen under 8 px wide makes the step 0, and
        // this division throws.
        int limit = ( totalWidth - imageWidth) / oneEighthScreen;

        // Every panorama is cut from its left edge, also on a later command of this instance.
        offset = 0;

        // each screen-wide slice is also saved under a mirrored index so the sequence plays forward then back
        for (int i = 0; totalWidth > 0 && (panorama.getWidth() - offset) >= WallpaperUtils.getScreenWidth(context); i++) {
            // Crops one screen width from offset; the loop condition keeps offset plus that width
            // inside the panorama.
            Bitmap res = Bitmap.createBitmap(panorama, offset, 0, WallpaperUtils.getScreenWidth(context), panorama.getHeight());
            Bitmap resized = ImageUtils.scaleToHeight(res, WallpaperUtils.getScreenHeight(context),true);
            // Two-digit names keep the files in index order up to image99.
            String imageName = "image" + String.format("%02d", i);
            // Saved again under index limit*2-i (16-i in the example), so names image00 to
            // image16 play forward then back; the last slice's copy falls on its own name.
            String duplicateImage = "image" + String.format("%02d", limit * 2 - i);
            ImageUtils.saveBitmapAsJpeg(resized, imageName + AppConstants.jpgExtension, outPath);
            ImageUtils.saveBitmapAsJpeg(resized, duplicateImage + AppConstants.jpgExtension, outPath);

            // offset and totalWidth move by the same step, so totalWidth always equals the width
            // left from offset to the right edge.
            offset  += oneEighthScreen;
            totalWidth -= oneEighthScreen;
            // Recycling the crop each pass frees its pixels before the next slice is cut.
            res.recycle();
        }
        return croppedImagePaths;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
