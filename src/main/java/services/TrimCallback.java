/*
 * First link of the callback chain started by runPipeline: on finishTrimAction it runs the filter
 * step with the service's config on inputVideoFile and trimmedVideoFile, then continues with
 * FilterCallback. Every later callback reaches the service, the repeated paths and the original
 * video path through its fields.
 */
package services;

import android.widget.Toast;

import com.application.livewallpaper.ResultCallback;

import app.media.AppConstants;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

class TrimCallback implements ResultCallback {
    final CreatingVideoBackgroundService service;
    /**
     * paths holds the repeated input-file path for the merge step; initialPath is the source
     * video, which SaveCallback deletes near the end.
     */
    final String[] paths;
    final String initialPath;

    TrimCallback(CreatingVideoBackgroundService service, String[] paths, String initialPath) {
        this.service = service;
        this.paths = paths;
        this.initialPath = initialPath;
    }

    @Override
    public void onResult(String action, String filepath) {
        // Logged for every result, before the action is checked.
        WallpaperUtils.logError("Trim", "FINISHED");
        if (action.equals(AppConstants.finishTrimAction)) {

            if (CreatingVideoBackgroundService.isCancelled()){
                return;
            }

            // 2. Set an appropriate filter for the video
            VideoProcessor.processVideoWatched(service.inputVideoFile.getAbsolutePath(),
                    service.trimmedVideoFile.getAbsolutePath(), service.config,
                    service.tempFileName, new FilterCallback(this));
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(service, "error creating wallpaper", Toast.LENGTH_SHORT).show();
    }
}
