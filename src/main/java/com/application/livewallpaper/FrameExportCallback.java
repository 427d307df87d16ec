/*
 * Handles the stored wallpaper fetched for a frame export. It saves the frame file at the
 * carousel's centre as a thumbnail, updates the entity and hands it to the fragment to update and
 * continue.
 */
package com.application.livewallpaper;

import android.graphics.Bitmap;

import app.frames.TitledUri;
import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.media.ImageUtils;

import lorvemex.data.WallpaperRepository;

class FrameExportCallback implements WallpaperRepository.ItemCallback {
    final FrameExportClickListener clickListener;

    FrameExportCallback(FrameExportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItem(WallpaperEntity wallpaperEntity) {

        // The screen may have been left while the entity was fetched.
        if (clickListener.fragment.getActivity() == null) {
            return;
        }
        try {
            // Items are TitledUri objects whose title is a file path. If the centre position falls
            // outside the list, the exception is printed and nothing is saved or exported.
            Bitmap frame = ImageUtils.loadScaledBitmapFromPath(((TitledUri) clickListener.items.get(clickListener.fragment.carouselLayoutManager.getCenterItemPosition())).getTitle());
            String thumbPath = clickListener.fragment.saveFrame(frame, AppConstants.tempFolderDir);
            wallpaperEntity.setThumbnailPath(thumbPath);
            wallpaperEntity.setWallpaperStage(20);
            clickListener.fragment.exportVideo(wallpaperEntity);
        } catch (IndexOutOfBoundsException ioobe) {
            ioobe.printStackTrace();
        }
    }
}
