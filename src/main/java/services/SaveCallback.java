/*
 * Final link of the chain: once the last ffmpeg effect reports back, it removes the intermediate
 * files, builds the thumbnail and then stores the wallpaper through the service. The thumbnail is
 * the image at imagePath run through the filter config at full intensity and written to
 * outputImagePath. Whether the entity is inserted or updated depends on whether the service loaded
 * an existing wallpaper.
 */
package services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.application.livewallpaper.ResultCallback;

import java.io.File;

import org.wysaid.myUtils.ImageUtil;
import org.wysaid.nativePort.CGENativeLibrary;

class SaveCallback implements ResultCallback {
    final FinalizeCallback finalizeCallback;

    SaveCallback(FinalizeCallback finalizeCallback) {
        this.finalizeCallback = finalizeCallback;
    }

    @Override
    public void onResult(String action, String filepath) {
        // Each of the seven intermediate files is deleted only if it exists; inputVideoFile and
        // tempFile share one path, so once the first delete succeeds the second check finds
        // nothing.
        if (finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.trimmedVideoFile.exists()) {
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.trimmedVideoFile.delete();
        }

        if (finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.inputVideoFile.exists()) {
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.inputVideoFile.delete();
        }
        if (finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.tempFile.exists()) {
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.tempFile.delete();
        }

        if (finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.audioVideoFile.exists()) {
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.audioVideoFile.delete();
        }

        if (finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.filteredFile.exists()) {
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.filteredFile.delete();
        }
        if (finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.speedVideoFile.exists()) {
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.speedVideoFile.delete();
        }
        if (finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.audioRemovedFile.exists()) {
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.audioRemovedFile.delete();
        }


        Bitmap bitmap = BitmapFactory.decodeFile(finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.imagePath);
        // The service's config string, also handed to the video filter step, is applied to the
        // bitmap at intensity 1.0 before the bitmap is saved as the thumbnail.
        bitmap = CGENativeLibrary.filterImage_MultipleEffects(bitmap, finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.config, 1.0F);
        ImageUtil.saveBitmap(bitmap, finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.outputImagePath);

        // The source image is removed only after the thumbnail has been written from it.
        if (new File(finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.imagePath).exists()) {
            new File(finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.imagePath).delete();
        }

        // The cancel check comes after cleanup and the thumbnail, so a cancelled run still removes
        // the intermediate files but keeps the video at initialPath and saves no entity.
        if (CreatingVideoBackgroundService.isCancelled()){
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.stopProcessing();
            return;
        }

        // initialPath is the video the trim read from: the picked file for a new wallpaper, or the
        // loaded wallpaper's video path.
        if (new File(finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.initialPath).exists()) {
            new File(finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.initialPath).delete();
        }

        // A null currentWallpaper means wallpaperId was -1 and nothing was loaded, so a new entity
        // is inserted; otherwise the loaded one is updated.
        if (finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.currentWallpaper == null){
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.createWallpaper(finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.appContext);
        } else {
            finalizeCallback.speedCallback.audioCallback.mergeCallback.filterCallback.trimCallback.service.completeWallpaper();
        }
    }

    @Override
    public void onFailure() {
        Log.e("asasas", "error_occured 1");

    }
}
