/*
 * Ends the convert step of the wallpaper-building chain and starts the speed step. It reaches the
 * running service through the chain of earlier callbacks (merge, filter, trim). From it, it reads
 * doAddSpeed, speedVar and the speedVideoFile and audioVideoFile paths. It passes a SpeedCallback
 * that keeps this object, so later links can walk back along the same chain.
 */
package services;

import android.widget.Toast;

import com.application.livewallpaper.ResultCallback;

import app.media.AppConstants;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

class AudioCallback implements ResultCallback {
    final MergeCallback mergeCallback;

    AudioCallback(MergeCallback mergeCallback) {
        this.mergeCallback = mergeCallback;
    }

    @Override
    public void onResult(String action, String filepath) {
        // Results carrying any other action are ignored, so the chain moves on only when the
        // audio-finished action arrives.
        if (action.equals(AppConstants.finishAudioAction)) {
            WallpaperUtils.logError("AUDIO", "FINISHED");

            if (CreatingVideoBackgroundService.isCancelled()){
                mergeCallback.filterCallback.trimCallback.service.stopProcessing();
                return;
            }

            // 5. Change the speed of
            // the video wallpaper.
            VideoProcessor.changeSpeed(mergeCallback.filterCallback.trimCallback.service.doAddSpeed,
                    mergeCallback.filterCallback.trimCallback.service.speedVar,
                    mergeCallback.filterCallback.trimCallback.service.speedVideoFile.getAbsolutePath(),
                    mergeCallback.filterCallback.trimCallback.service.audioVideoFile.getAbsolutePath(),
                    mergeCallback.filterCallback.trimCallback.service,
                    new SpeedCallback(this));
        }
    }

    /**
     * On failure only a toast is shown and no further step is started.
     */
    @Override
    public void onFailure() {
        Toast.makeText(mergeCallback.filterCallback.trimCallback.service, "error creating wallpaper", Toast.LENGTH_SHORT).show();
    }
}
