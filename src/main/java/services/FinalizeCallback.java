/*
 * Runs after the ffmpeg job started by SpeedCallback and launches the last ffmpeg effect with the
 * final wallpaper path baseDir + childPath and audioRemovedFile, then passes control to
 * SaveCallback. Unlike the earlier links, it checks neither the action nor the cancel flag, so any
 * result moves the chain on.
 */
package services;

import android.widget.Toast;

import com.application.livewallpaper.ResultCallback;

import app.media.VideoProcessor;

class FinalizeCallback implements ResultCallback {
    final SpeedCallback speedCallback;

    FinalizeCallback(SpeedCallback speedCallback) {
        this.speedCallback = speedCallback;
    }

    @Override
    public void onResult(String action, String filepath) {
        VideoProcessor.applyFfmpegEffect(speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.baseDir +
                        speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.childPath,
                        speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.audioRemovedFile.getAbsolutePath(),
                speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.appContext, new SaveCallback(this));
    }

    @Override
    public void onFailure() {
        Toast.makeText(speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service, "error creating wallpaper", Toast.LENGTH_SHORT).show();
    }
}
