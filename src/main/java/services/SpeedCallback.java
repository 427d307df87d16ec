/*
 * Sixth link: after the speed change reports finishSpeedAction, it runs an ffmpeg job on
 * audioRemovedFile and speedVideoFile, both timestamped files under baseDir, and continues with
 * FinalizeCallback.
 */
package services;

import android.widget.Toast;

import com.application.livewallpaper.ResultCallback;

import app.media.AppConstants;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

class SpeedCallback implements ResultCallback {
    final AudioCallback audioCallback;

    SpeedCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    @Override
    public void onResult(String action, String filepath) {
        if (action.equals(AppConstants.finishSpeedAction)) {

            WallpaperUtils.logError("SPEED", "FINISHED");
            // Unlike AudioCallback, this writes the log line before the cancel check, so a
            // cancelled run still records that the speed step finished.
            if (CreatingVideoBackgroundService.isCancelled()){
                audioCallback.mergeCallback.filterCallback.trimCallback.service.stopProcessing();
                return;
            }
            VideoProcessor.runFfmpegJob(audioCallback.mergeCallback.filterCallback.trimCallback.service.audioRemovedFile.getAbsolutePath(),
                            audioCallback.mergeCallback.filterCallback.trimCallback.service.speedVideoFile.getAbsolutePath(),
                    audioCallback.mergeCallback.filterCallback.trimCallback.service.appContext, new FinalizeCallback(this));
        }
    }

    /**
     * On failure only a toast is shown and no further step starts.
     */
    @Override
    public void onFailure() {
        Toast.makeText(audioCallback.mergeCallback.filterCallback.trimCallback.service, "error creating wallpaper", Toast.LENGTH_SHORT).show();
    }
}
