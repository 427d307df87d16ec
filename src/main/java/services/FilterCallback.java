/*
 * Second link of the chain: once the filter step reports finishFilterAction, it hands the paths
 * array built in runPipeline (the same input file repeated) to the merge step with filteredFile
 * and mergedFileName, then continues with MergeCallback.
 */
package services;

import android.widget.Toast;

import com.application.livewallpaper.ResultCallback;

import app.media.AppConstants;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

class FilterCallback implements ResultCallback {
    final TrimCallback trimCallback;

    FilterCallback(TrimCallback trimCallback) {
        this.trimCallback = trimCallback;
    }

    @Override
    public void onResult(String action, String filepath) {
        // Other actions are ignored.
        if (action.equals(AppConstants.finishFilterAction)) {

            // A cancel set between steps stops the foreground service instead of starting the
            // merge.
            if (CreatingVideoBackgroundService.isCancelled()){
                trimCallback.service.stopProcessing();
                return;
            }

            WallpaperUtils.logError("FILTER", "FINISHED");

            // 3. Merge the repeated clips into one file.
            VideoProcessor.mergeVideosWatched(trimCallback.paths, trimCallback.service.filteredFile.getAbsolutePath(),
                    trimCallback.service.mergedFileName, new MergeCallback(this));
        }

    }

    @Override
    public void onFailure() {
        Toast.makeText(trimCallback.service, "error creating wallpaper", Toast.LENGTH_SHORT).show();
    }
}
