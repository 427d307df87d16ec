/*
 * Foreground service that turns a chosen video into a saved live wallpaper. onStartCommand posts
 * the foreground notification, opens MainActivity and reads the intent extras. For an existing
 * wallpaper it loads that entity before preparing the file paths and starting runPipeline.
 * runPipeline starts a chain of callbacks (trim, filter, merge, convert, speed, two ffmpeg jobs,
 * save) that read this service's package-private fields; the last link calls createWallpaper or
 * completeWallpaper, which notify, broadcast and stop the service. A static cancelled flag, reset
 * on each start, is checked between steps.
 */
package services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.application.livewallpaper.MainActivity;
import com.application.livewallpaper.ViewPagerActivity;
import com.google.gson.Gson;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;

import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

import lorvemex.cache.WallpaperCallback;
import lorvemex.cache.WallpaperCleaner;
import lorvemex.data.WallpaperRepository;

public class CreatingVideoBackgroundService extends Service {

    /**
     * inputVideoFile and tempFile both point to cacheDir + tempFileName; they and the other
     * intermediate files are deleted by SaveCallback.
     */
    File inputVideoFile;
    File trimmedVideoFile;
    File tempFile;
    private Double startMs;
    private Double endMs;
    String config;
    String imagePath;

    File audioRemovedFile;

    private String initialFilePath;

    /**
     * audioVideoFile and filteredFile sit in cacheDir under the names taken from the
     * audioVideoFileName and mergedFileName extras.
     */
    File audioVideoFile;
    File filteredFile;

    File speedVideoFile;

    /**
     * -1 means a new wallpaper; any other value, including 0 when the extra is missing, makes
     * onStartCommand load that entity first.
     */
    private int wallpaperId;
    private boolean shouldTrim;

    Context appContext;

    /**
     * Null until loadWallpaper returns an entity; SaveCallback's null check on it later decides
     * between insert and update.
     */
    WallpaperEntity currentWallpaper;

    private WallpaperRepository wallpaperProcessor;

    String tempFileName;
    private String tempoFileName;
    /**
     * File name of the finished video under baseDir, with the mp4 extension replaced by the mov
     * one; the thumbnail name is derived from it.
     */
    String childPath;
    /**
     * doAddSpeed and speedVar are handed unchanged to the speed step by AudioCallback.
     */
    boolean doAddSpeed;
    Double speedVar;
    /**
     * Number of times the input file path appears in the array handed to the merge step.
     */
    private int repetitions;

    String mergedFileName;
    String audioVideoFileName;
    private String newFileName;

    /**
     * Started-only service: any attempt to bind throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is static, so a cancel left over from a previous run would otherwise stop this
        // run at its first check.
        setCancelled(false);
        wallpaperProcessor = new WallpaperRepository();
        new WallpaperCleaner();
        appContext = this;
        // Tapping the notification body brings MainActivity to the front, clearing activities
        // above it.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        // The Cancel action opens MainActivity in a fresh task with action "this". Both
        // PendingIntents use request code 0 and FLAG_ONE_SHOT, but their actions differ, so the
        // system keeps them as separate intents.
        Intent cancellationIntent = new Intent(this, MainActivity.class);
        cancellationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        cancellationIntent.setAction("this");
        PendingIntent cancelIntent = PendingIntent.getActivity(this, 0, cancellationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
        Notification notification = new NotificationCompat.Builder(this, "serviceChannel")
                .setContentTitle(getString(R.string.app_title))
                .setContentText(getString(R.string.create_wallapepr_service_notification_body))
                .setLargeIcon(icon)
                .addAction(R.drawable.ic_notification_png, "Cancel Wallpaper", cancelIntent)
                .setSmallIcon(R.drawable.ic_notification_png)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setSound(null,0)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // Clearing defaults after build drops the sound, vibration and lights that DEFAULT_ALL
        // set, keeping the progress notification silent.
        notification.defaults = 0;
        // The foreground notification uses id 1, apart from id 53, which is used for the ready
        // notification.
        startForeground(1, notification);
        Toast.makeText(this, "Your wallpaper is being processed ...", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        // readExtras must run before prepareFiles, which builds its paths from the names read
        // here.
        readExtras(intent);

        // Bundle.getInt returns 0, not -1, when "wallpaperId" is absent, so a missing id still
        // takes this branch. The pipeline then starts only after the wallpaper load calls back;
        // with -1 (a new wallpaper) it starts at once, with no loaded wallpaper.
        if (wallpaperId != -1){
            loadWallpaper(new WallpaperRepository.ItemCallback() {
                @Override
                public void onItem(WallpaperEntity item) {
                    currentWallpaper = item;
                    prepareFiles();
                    runPipeline();
                }
            });
        } else {
            prepareFiles();
            runPipeline();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // an interrupted run is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Trims the source video and starts the chain of processing callbacks,
     * which ends with saving the thumbnail and the wallpaper.
     */
    private void runPipeline() {
        // For example, repetitions = 3 gives three copies of the inputVideoFile path, which
        // FilterCallback later hands to the merge step; 0 gives an empty array.
        String[] paths = new String[repetitions];
        for (int i = 0; i < repetitions; i++) {
            paths[i] = inputVideoFile.getAbsolutePath();
        }

        // Checked before the first video step, so a cancel set by this point starts no processing.
        if (isCancelled())
            return;

        // 1. Trim the source video.
        String videoPath;
        // An existing wallpaper is re-processed from its stored video and a new one from
        // initialFilePath; the chosen path is also kept as TrimCallback's initialPath.
        if (currentWallpaper == null)
            videoPath = this.initialFilePath;
        else videoPath = currentWallpaper.getVideoPath();
        File videoFile = new File(videoPath);
        // startMs and endMs each go through getDurationForPercent with the same video path before
        // the trim into trimmedVideoFile.
        VideoProcessor.trimVideoSegment(videoFile, trimmedVideoFile, this,
                WallpaperUtils.getDurationForPercent(startMs,this,videoPath),
                WallpaperUtils.getDurationForPercent(endMs,this,videoPath),
                tempoFileName, shouldTrim, new TrimCallback(this, paths, videoPath));
    }

    /**
     * Used for an existing wallpaper: saveWallpaper overwrites its fields and updates it, and only
     * after the update succeeds does this clean up, notify, broadcast and stop the service.
     */
    final void completeWallpaper() {
        saveWallpaper(currentWallpaper, new WallpaperRepository.ItemCallback() {
            @Override
            public void onItem(WallpaperEntity item) {
                // The incomplete thumbnail folder is named by the entity's id under
                // incompleteThumbnailsDir.
                if (new File(AppConstants.incompleteThumbnailsDir + item.getId()).exists()){
                    WallpaperUtils.deleteRecursively(new File(AppConstants.incompleteThumbnailsDir + item.getId()));
                }
                Toast.makeText(CreatingVideoBackgroundService.this, "Wallpaper ready!", Toast.LENGTH_SHORT).show();
                showNotification(item);

                // Like createWallpaper, this sends newFileName, the "newfile" extra, as the
                // broadcast's video path.
                broadcastSaved(outputImagePath, newFileName);
                stopForeground(true);
                stopSelf();
            }
        });
    }

    /**
     * Complete the preview wallpaper processing and publish the new wallpaper.
     */
    final void createWallpaper(Context appContext) {
        // Used for a new wallpaper: inserts a fresh entity; the service stops only in onResult,
        // while onFailure just shows a toast.
        WallpaperEntity wallpaperInfo = createWallpaperInfo();
        wallpaperProcessor.insert(wallpaperInfo, appContext, new WallpaperCallback() {
            @Override
            public void onResult(long id) {
                Toast.makeText(CreatingVideoBackgroundService.this, "Wallpaper ready!", Toast.LENGTH_SHORT).show();
                showNotification(wallpaperInfo);

                // Broadcast a message for observers to capture the wallpaper value.
                broadcastSaved(outputImagePath, newFileName);
                stopForeground(true);
                stopSelf();
            }

            @Override
            public void onFailure() {
                Toast.makeText(CreatingVideoBackgroundService.this, "An error Occurred!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both directories are read at construction, before readExtras builds speedVideoFile and
     * audioRemovedFile under baseDir.
     */
    final String cacheDir = AppConstants.tempFolderDir;
    final String baseDir = AppConstants.wallpaperVideosDir;
    /**
     * Set by prepareFiles; it serves as the entity's thumbnail path, SaveCallback's output image
     * and the broadcast's image path.
     */
    String outputImagePath;

    /**
     * Prepare the files required to complete the video processing.
     */
    private void prepareFiles() {
        // The temp folder and the videos folder must exist before the intermediate files below are
        // written into them (a recording opened from the maker does not make the videos folder).
        File dir = new File(AppConstants.tempFolderDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        new File(baseDir).mkdirs();

        String imageName = null;
        // The image name keeps childPath's stem, so "clip.mov" gives "clip.jpg"; a name with no
        // dot, or only a leading one, leaves imageName null.
        if (childPath.indexOf(".") > 0) {
            imageName = childPath.substring(0, childPath.lastIndexOf(".")) + ".jpg";
        }
        outputImagePath = baseDir + imageName; // Thumbnail file full path
        inputVideoFile = new File(cacheDir + tempFileName); // Temporary file
        trimmedVideoFile = new File(cacheDir + tempoFileName); // Trimmed wallpaper video file
        tempFile = new File(cacheDir + tempFileName);
        audioVideoFile = new File(cacheDir + audioVideoFileName);

        filteredFile = new File(cacheDir +mergedFileName);
    }

    /**
     * Create the wallpaper entity for use on the application.
     *
     * @return the new wallpaper entity
     */
    private WallpaperEntity createWallpaperInfo() {
        WallpaperEntity wallpaper = new WallpaperEntity();
        // Stage 10, type 0 and local true are the same values saveWallpaper writes, so new and
        // updated wallpapers end up with matching fields.
        wallpaper.setLocal(true);
        wallpaper.setWallpaperStage(10);
        wallpaper.setDateTime(System.currentTimeMillis());
        wallpaper.setType(0);
        wallpaper.setThumbnailPath(outputImagePath);
        wallpaper.setVideoPath(baseDir + childPath);
        return wallpaper;
    }

    /**
     * Changes the passed entity in place before the update, so the object that callback.onItem
     * receives already holds the new paths.
     */
    private void saveWallpaper(WallpaperEntity wallpaper, WallpaperRepository.ItemCallback callback) {
        wallpaper.setLocal(true);
        wallpaper.setWallpaperStage(10);
        wallpaper.setDateTime(System.currentTimeMillis());
        wallpaper.setType(0);
        wallpaper.setThumbnailPath(outputImagePath);
        wallpaper.setVideoPath(baseDir + childPath);

        wallpaperLoader.update(wallpaper, new WallpaperCallback() {
            @Override
            public void onResult(long id) {
                callback.onItem(wallpaper);
            }

            // A failed update calls nothing back, so completeWallpaper's cleanup, notification and
            // stop do not run.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Used for fetchById and update; inserts go through wallpaperProcessor, which is created in
     * onStartCommand.
     */
    private final WallpaperRepository wallpaperLoader = new WallpaperRepository();

    /**
     * Read data from the preview activity intent.
     *
     * @param intent the intent that was passed to the service.
     */
    private void readExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // For absent keys getInt gives 0, getDouble 0.0, getBoolean false and getString null.
        wallpaperId = extras.getInt("wallpaperId");
        childPath = extras.getString("childPath").toString().replaceAll(AppConstants.mp4Extension, AppConstants.movExtension);
        // These Files in baseDir have names that start with the current milliseconds, so each run
        // gets distinct names.
        speedVideoFile = new File(baseDir, System.currentTimeMillis() + "videoSpeedPath" + AppConstants.mp4Extension);
        audioRemovedFile = new File(baseDir, System.currentTimeMillis() + "removedAudioPath" + AppConstants.mp4Extension);
        config = extras.getString("mCurrentConfig");
        imagePath = extras.getString("imagePath");
        initialFilePath = extras.getString("initialFilePath"); //Video path
        tempFileName = extras.getString("tempFileName");
        mergedFileName = extras.getString("mergedFileName");
        audioVideoFileName = extras.getString("audioVideoFileName");
        newFileName = extras.getString("newfile");
        tempoFileName = extras.getString("tempoFileName");
        repetitions = extras.getInt("repetitions");
        shouldTrim = extras.getBoolean("shouldTrim");
        doAddSpeed = extras.getBoolean("doAddSpeed");
        startMs = extras.getDouble("startMs");
        endMs = extras.getDouble("endMs");
        speedVar = extras.getDouble("speedVarFfmpeg");
    }

    /**
     * Static and shared by every instance; setCancelled writes it and the pipeline callbacks read
     * it through isCancelled.
     */
    public static boolean cancelled = false;

    /**
     * Called by the callbacks when they find the cancel flag set; it ends the run without saving.
     */
    final void stopProcessing() {
        stopForeground(true);
        stopSelf();
    }

    public static boolean isCancelled() {
        return cancelled;
    }

    /**
     * Load the wallpaper using the current wallpaper id.
     */
    private void loadWallpaper(WallpaperRepository.ItemCallback callback) {
        // The wrapper only forwards the fetched entity to callback.
        wallpaperLoader.fetchById(wallpaperId, new WallpaperRepository.ItemCallback() {
            @Override
            public void onItem(WallpaperEntity item) {
                callback.onItem(item);
            }
        });
    }

    /**
     * Sends a local broadcast indicating that a wallpaper has successfully been saved.
     *
     * @param imagePath thumbnail image path
     * @param videoPath new video path
     */
    private void broadcastSaved(String imagePath, String videoPath) {
        // Receivers of "on_wallpaper_saved" get the paths under the lowercase extra keys
        // "imagepath" and "videopath".
        Intent local = new Intent("on_wallpaper_saved");
        local.putExtra("imagepath", imagePath);
        local.putExtra("videopath", videoPath);
        LocalBroadcastManager.getInstance(CreatingVideoBackgroundService.this).sendBroadcast(local);


        // A second broadcast with no extras follows for listeners of
        // "on_incomplete_wallpaper_saved".
        LocalBroadcastManager.getInstance(CreatingVideoBackgroundService.this).sendBroadcast(new Intent("on_incomplete_wallpaper_saved"));
    }

    /**
     * Display a notification to the user telling them the wallpaper is ready.
     *
     * @param wallpaperInfo the wallpaper to be published.
     */
    private void showNotification(WallpaperEntity wallpaperInfo) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancelling id 53 first removes any earlier ready notification before the new one is
        // posted under the same id.
        notificationManager.cancel(53);

        // Channels exist only from Android O; creating the "default" channel again each time is
        // allowed and keeps its earlier settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "default";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTI_CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "default")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(getString(R.string.app_title))
                .setContentText(getString(R.string.notification_wallpaper_ready))
                .setAutoCancel(true);

        Gson gson = new Gson();

        Intent resultIntent = new Intent(getApplicationContext(), ViewPagerActivity.class);
        resultIntent.putExtra("wallpaper", gson.toJson(wallpaperInfo));
        resultIntent.putExtra("showAllWallpapers", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code is the current time cast to int, so each ready notification gets its
        // own PendingIntent rather than reusing an earlier one with older extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(53, mBuilder.build());
    }

    /**
     * Static setter; onStartCommand resets the flag to false on every start.
     */
    public static void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
