/*
 * Turns one source image into a stored wallpaper while running as a foreground service. Each start
 * command reads a wallpaper id and image URI, and a background task renders frames that go from
 * heavily blurred to unblurred, saving each one as an image file. On the main thread,
 * FFmpegRunner.mergeAudio then builds the output from the files in that wallpaper's directory. On
 * success the repository record gets the new path, a local broadcast and a notification report the
 * result, and the service stops itself; any failure posts a failure notification and stops. The
 * fields written in onCreate and onStartCommand are read later by the task and the callbacks.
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
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.application.livewallpaper.CompletionCallback;
import com.application.livewallpaper.MainActivity;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

import app.frames.TitledUri;
import app.media.AppConstants;
import app.media.FFmpegRunner;
import app.media.ImageUtils;

import lorvemex.cache.WallpaperCallback;
import lorvemex.data.WallpaperRepository;

public class BlurIncompleteWallpaperForegroundService extends BaseService {

    private Uri sourceImageUri;
    private Context context;
    private int wallpaperId;
    /**
     * Per-wallpaper directory set on each start; processWallpaper adds the returned path to it.
     */
    private String outputDir;
    private WallpaperRepository wallpaperRepository;

    /**
     * Assumes the intent has extras: a missing "wallpaperId" reads as 0, and a missing
     * "sourceImagePath" passes null to Uri.parse.
     */
    private void readIntentExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        wallpaperId = bundle.getInt("wallpaperId");
        sourceImageUri = Uri.parse(bundle.getString("sourceImagePath"));
    }

    private void processWallpaper(String fileName) {
        // The path callback decides the outcome: null means the merge failed, and any other value
        // is a path relative to outputDir. Every branch ends in stopWork, so the foreground
        // notification is removed once the result is known.
        FFmpegRunner.mergeAudio(false, outputDir, 0.05f, context, fileName, new FFmpegRunner.PathCallback() {
            @Override
            public void onPathReady(String path) {
                if (path == null) {
                    showResultNotification(false);
                    stopWork();
                } else {
                    String outputFilePath = outputDir + path;
                    // The record is only updated once the merge has produced a file, so a failed
                    // merge leaves the stored path unchanged.
                    wallpaperRepository.updateById(wallpaperId, outputFilePath, new WallpaperCallback() {
                        @Override
                        public void onResult(long id) {
                            broadcastSaved();
                            showResultNotification(true);
                            stopWork();
                        }

                        @Override
                        public void onFailure() {
                            showResultNotification(false);
                            stopWork();
                        }
                    });
                }
            }
        });
    }

    private void broadcastSaved() {
        // Only receivers registered with LocalBroadcastManager in this process see this action.
        Intent completionIntent = new Intent("on_incomplete_wallpaper_saved");
        LocalBroadcastManager.getInstance(this).sendBroadcast(completionIntent);
    }

    private void showResultNotification(boolean success) {
        String contentText;
        // The action stays null on failure, so tapping a failure notification opens MainActivity
        // with no action.
        String action = null;

        if (success) {
            contentText = getString(R.string.notification_wallpaper_incomplete_was_successful);
            action = "incompleteWallpaper";
        } else {
            contentText = getString(R.string.notification_wallpaper_incomplete_was_unsuccessful);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels only exist on Android O and later; the "default" channel is
        // created here before the builder uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", "NOTI_CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            notificationManager.createNotificationChannel(channel);
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "default")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(icon) /*Notification icon image*/
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(getString(R.string.app_title))
                .setContentText(contentText)
                .setAutoCancel(true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(action);
        // The current time cast to int is the request code, so each result notification gets its
        // own PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT));
        // Id 3 differs from the foreground id 50, so the result stays visible after stopForeground
        // removes the service notification.
        notificationManager.notify(3, notificationBuilder.build());
    }

    private void showForegroundNotification() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);

        Notification notification = new NotificationCompat.Builder(this, "serviceChannel")
                .setContentTitle(getString(R.string.app_title))
                .setContentText(getString(R.string.create_wallapepr_service_notification_body))
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(icon) /*Notification icon image*/
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(null, 0)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // Clear all defaults so the foreground notification plays no sound or vibration
        notification.defaults = 0;

        // Called from onCreate, so the service is in the foreground before any start command
        // begins the long-running work.
        startForeground(50, notification);
    }

    /**
     * Passing true to stopForeground removes notification 50, and stopSelf then ends the service.
     */
    private void stopWork() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
        context = this;
        // The context must be set before BlurTask runs, because blurImage reads it.
        wallpaperRepository = new WallpaperRepository();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();

        // A "stop_foreground" action ends the service without reading extras or starting work, as
        // does the null intent of a sticky restart, which brings no work. Any other intent,
        // with or without an action, starts the work.
        if (intent == null || "stop_foreground".equals(action)) {
            stopWork();

        } else {
            readIntentExtras(intent);

            // For example, wallpaperId 7 gives incompleteThumbnailsDir followed by "7/".
            outputDir = AppConstants.incompleteThumbnailsDir + wallpaperId + "/";

            // The millisecond suffix gives each run its own output name, such as "video" plus the
            // current time.
            String fileName = "video" + String.valueOf(System.currentTimeMillis());

            // The lambda runs after every frame has been saved, since BlurTask calls it from
            // onPostExecute.
            new BlurTask(sourceImageUri, () -> processWallpaper(fileName)).execute();
        }

        // START_STICKY lets the system restart the service with a null intent; that case goes
        // through the stop branch above.
        return START_STICKY;
    }

    /**
     * Runs the blurring off the main thread; onPostExecute then calls the completion callback on
     * the main thread.
     */
    private class BlurTask extends AsyncTask<Void, Void, List<TitledUri>> {
        private Uri sourceUri;
        private CompletionCallback callback;

        public BlurTask(Uri sourceUri, CompletionCallback callback) {
            this.sourceUri = sourceUri;
            this.callback = callback;
        }

        @Override
        protected List<TitledUri> doInBackground(Void... voids) {
            List<TitledUri> list = new ArrayList<>();

            int index = 0;
            // The blur runs from 3.5 down in steps of 0.1 while it stays non-negative. Index 0 is
            // the strongest blur, and later indexes are clearer.
            for (double progress = 3.5; progress >= 0; progress -= (0.1)) {
                // Each frame is saved under the current index and wallpaperId, so the files come
                // out in playback order.
                list.add(ImageUtils.saveBitmapAsImageFile(blurImage(progress, sourceUri), index, wallpaperId));

                if (progress == 0) {
                    list.add(ImageUtils.saveBitmapAsImageFile(blurImage(progress, sourceUri), index, wallpaperId));
                }
                index++;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<TitledUri> list) {
            super.onPostExecute(list);

            // The list of saved URIs is not passed on; the callback only signals that saving has
            // finished.
            callback.complete();
        }
    }

    /**
     * Decodes the source again for every frame, so a frame never builds on the blur of the frame
     * before it.
     */
    public Bitmap blurImage(double progress, Uri sourceUri) {
        Bitmap originalBitmap = new ImageUtils().composeOnBlackCanvas(sourceUri, context, null);
        // The progress value becomes the filter's argument, for example "@blur lerp 3.5" for the
        // first frame.
        Bitmap filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(originalBitmap, "@blur lerp " + progress, 1.0f);

        // The unfiltered bitmap is recycled after filtering to free its memory; only the filtered
        // result is returned.
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        return filteredBitmap;
    }
}
