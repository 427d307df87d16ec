/*
 * Runs as a foreground service that turns a wallpaper's incomplete-thumbnail folder into a video
 * through FFmpegRunner and stores the resulting path on that wallpaper. A start command posts the
 * foreground notification and reads the wallpaper id and per-image duration from the intent. If
 * the extras can't be read, it uses a two-second duration and the stored "wallpaperId" preference
 * instead. It then starts the merge, whose callback deletes one video file and updates the record
 * through WallpaperRepository. The repository callback posts the result notification, broadcasts
 * on success and stops the service. Fields set by readExtras are read later by these asynchronous
 * callbacks, so a second command before the first finishes changes them for both.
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
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.application.livewallpaper.MainActivity;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;

import app.media.AppConstants;
import app.media.FFmpegRunner;
import app.media.WallpaperUtils;

import lorvemex.cache.WallpaperCallback;
import lorvemex.data.WallpaperRepository;

public class MultiPhotoIncompleteWallpaperForegroundService extends BaseForegroundService {
    /**
     * Set to the service itself in readExtras, so it is null until the first start command.
     */
    private Context context;
    private int wallpaperId;
    private float timePerImage;
    /**
     * Created in onCreate, before any start command, and used by every update this instance makes.
     */
    private WallpaperRepository wallpaperSaver;

    private void makeVideo() {
        // The current millisecond count makes names from commands at least a millisecond apart
        // differ.
        String newVideoFilename = "video" + (System.currentTimeMillis());
        // No separator is added between the folder constant and the id; saveWallpaper inserts "/"
        // when it builds file paths from this prefix.
        String pathPrefix = AppConstants.incompleteThumbnailsDir + wallpaperId;

        // The callback hands the prefix, the name chosen here and the merge result to
        // saveWallpaper, which deletes the file under the chosen name and stores the result's
        // name.
        FFmpegRunner.mergeAudio(
                false,
                pathPrefix,
                timePerImage,
                context,
                newVideoFilename,
                result -> saveWallpaper(pathPrefix, newVideoFilename, result));
    }

    /**
     * A null intent or null extras throws inside the try and the catch supplies the fallbacks;
     * missing keys in a present bundle do not throw and read as 0, so timePerImage and wallpaperId
     * can both end up 0.
     */
    private void readExtras(Intent intent) {
        // Assigned before the try because the fallback reads a preference through it.
        context = this;
        try {
            Bundle bundle = intent.getExtras();
            timePerImage = bundle.getFloat("timePerImage");
            wallpaperId = bundle.getInt("wallpaperId");

        } catch (Exception e) {
            timePerImage = 2f;
            wallpaperId = WallpaperUtils.getIntPreference(context, "wallpaperId");
        }
    }

    /**
     * Example: with prefix P, old name video123 and result R, it deletes P/video123 plus the mp4
     * extension and stores P/R. The delete result is ignored, so a missing file does not stop the
     * update.
     */
    private void saveWallpaper(String folderPath, String oldVideoName, String newVideoName) {
        File oldFile = new File(folderPath + "/" + oldVideoName + AppConstants.mp4Extension);
        oldFile.delete();
        String wallpaperPath = folderPath + "/" + newVideoName;

        wallpaperSaver.updateById(wallpaperId, wallpaperPath, new WallpaperCallback() {
            @Override
            public void onResult(long id) {
                // The success notification is posted only when the "wallpaperId" preference holds
                // a different id from this wallpaper; the broadcast below is sent either way.
                if (WallpaperUtils.getIntPreference(context, "wallpaperId") != wallpaperId) {
                    showResultNotification(true);
                }
                // The broadcast carries wallpaperId so receivers can tell which record changed.
                sendSavedBroadcast();
                MultiPhotoIncompleteWallpaperForegroundService.this.stopForeground(true);
                MultiPhotoIncompleteWallpaperForegroundService.this.stopSelf();
            }

            @Override
            public void onFailure() {
                // On failure no broadcast is sent; only the notification reports it.
                showResultNotification(false);
                MultiPhotoIncompleteWallpaperForegroundService.this.stopForeground(true);
                MultiPhotoIncompleteWallpaperForegroundService.this.stopSelf();
            }
        });
    }

    private void sendSavedBroadcast() {
        Intent intent = new Intent("on_incomplete_wallpaper_saved");
        intent.putExtra("wallpaperId", wallpaperId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Success puts action "incompleteWallpaper" on the launch intent; failure leaves the action
     * null, so MainActivity opens with no action.
     */
    private void showResultNotification(boolean isSuccessful) {

        String title;
        String action = null;

        if (isSuccessful) {
            title = getString(R.string.notification_wallpaper_incomplete_was_successful);
            action = "incompleteWallpaper";
        } else {
            title = getString(R.string.notification_wallpaper_incomplete_was_unsuccessful);
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating the "default" channel on each call is allowed
        // and makes sure it exists before the builder below posts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("default", "NOTI_CHANNEL", importance);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher_round);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "default")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(icon)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(getString(R.string.app_title))
                .setContentText(title)
                .setAutoCancel(true);


        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(action);
        // A request code from the truncated current time gives each notification its own
        // PendingIntent instead of matching an earlier one; FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder.setContentIntent(pendingIntent);

        // Fixed id 6 makes a newer result replace an older one, and it differs from foreground id
        // 9, so stopForeground(true) leaves it shown.
        mNotificationManager.notify(6, notificationBuilder.build());
    }

    private void startForegroundNotification() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher_round);

        Notification notification = new NotificationCompat.Builder(this, "serviceChannel")
                .setContentTitle(getString(R.string.app_title))
                .setContentText(getString(R.string.create_wallapepr_service_notification_body))
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(icon)
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(null, 0)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // Clearing defaults after build drops the DEFAULT_ALL sound, vibration and lights, so the
        // ongoing notification posts silently.
        notification.defaults = 0;
        startForeground(9, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wallpaperSaver = new WallpaperRepository();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the intent or its action is null, getAction().equals throws and the catch runs the
        // same start sequence; with a null intent readExtras then uses its fallbacks. An exception
        // thrown by the start sequence itself also lands in the catch and runs it again.
        try {
            if (intent.getAction().equals("stop_foreground")) {
                stopForeground(true);
                stopSelf();
            } else {
                // A service started in the foreground must call startForeground soon after
                // starting, so the notification goes up before the work.
                startForegroundNotification();
                readExtras(intent);
                makeVideo();
            }
        } catch (Exception e) {
            startForegroundNotification();
            readExtras(intent);
            makeVideo();
        }

        // START_STICKY lets the system restart the service with a null intent, which takes the
        // catch path above.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
