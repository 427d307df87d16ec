/*
 * Third link: when the merge reports finishMergeAction, it hands the convert step cacheDir with
 * mergedFileName and audioVideoFileName. It passes an AudioCallback that keeps this object, so
 * later links can reach the service.
 */
package services;

import android.widget.Toast;

import com.application.livewallpaper.ResultCallback;

import app.media.AppConstants;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

class MergeCallback implements ResultCallback {
    final FilterCallback filterCallback;

    MergeCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    @Override
    public void onResult(String action, String filepath) {
        // Only the merge-finished action moves the chain on; if the cancel flag is set by then,
        // the service is stopped and no conversion starts.
        if (action.equals(AppConstants.finishMergeAction)) {

            if (CreatingVideoBackgroundService.isCancelled()){
                filterCallback.trimCallback.service.stopProcessing();
                return;
            }
            WallpaperUtils.logError("MERGED", "FINISHED");

            // 4. Convert the merged video
            VideoProcessor.convertVideo(filterCallback.trimCallback.service,
                    filterCallback.trimCallback.service.cacheDir,
                    filterCallback.trimCallback.service.mergedFileName,
                    filterCallback.trimCallback.service.audioVideoFileName,
                    new AudioCallback(this));
        }

    }

    @Override
    public void onFailure() {
        Toast.makeText(filterCallback.trimCallback.service, "error creating wallpaper", Toast.LENGTH_SHORT).show();
    }
}
