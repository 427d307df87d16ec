/*
 * Loads images into a supplied ImageView through Picasso. It can load one image from a file, a URI
 * or a web address, or loop over the tag entries of a BaseWallpaper with a CountDownTimer that
 * restarts itself. currentIndex and itemCount carry the slideshow position between timer runs, and
 * stopSlideshow cancels the timer.
 */
package com.application.livewallpaper;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solidappsinc.turnlivewallpaper.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.frames.BaseWallpaper;
import lorvemex.data.ImageEntity;

public class ImageThumbnailComponentView extends RelativeLayout {
    private CountDownTimer slideTimer;
    private int intervalMs = 2000;
    private BaseWallpaper wallpaperCollection;
    private ImageView imageView;
    /**
     * Set from the tag count in the first constructor only. The attribute-set constructor leaves
     * it at 0 and the collection null.
     */
    int itemCount;
    int currentIndex = 0;

    public ImageThumbnailComponentView(Context context, BaseWallpaper wallpaperCollection, ImageView imageView) {
        super(context);
        this.wallpaperCollection = wallpaperCollection;
        this.imageView = imageView;
        if (wallpaperCollection != null)
            itemCount = wallpaperCollection.getTags().size();
    }

    private void loadCurrentImage() {

        // Each tag is cast to ImageEntity and its image URL parsed into a URI. fit and centerCrop
        // scale the image to the view's size, and the placeholder shows until it loads.
        Picasso.get().load(Uri.parse(((ImageEntity) wallpaperCollection.getTags().get(currentIndex)).getImageUrl()))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_wallpaper_placeholder)
                .into(imageView);

    }

    public void startSlideshow() {
        // Interval and tick are equal, so each run just waits 2000 ms. onFinish restarts it,
        // making it repeat until stopSlideshow, and the first image shows only after the first
        // interval. A slideshow already running is stopped first.
        stopSlideshow();
        slideTimer = new CountDownTimer(intervalMs, intervalMs) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                loadCurrentImage();
                // The index moves on after each load and wraps around: with 3 tags it shows 0, 1
                // and 2, then 3 > 2 resets it to 0.
                currentIndex++;
                if (currentIndex > itemCount - 1) {
                    currentIndex = 0;
                }
                start();
            }
        }.start();
    }


    void stopSlideshow() {
        // Does nothing when no slideshow was ever started. A cancelled timer stays in the field
        // until the next start replaces it.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }

    public void setLocalImagePath(String imagePath) {
        // Uses the same Picasso options as the slideshow, but reads a file on disk.
        Picasso.get().load(new File(imagePath))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_wallpaper_placeholder)
                .into(imageView);
    }

    public void setLocalImageUri(String imageUri) {
        // Parses the string as a URI, for example a content or file URI, rather than treating it
        // as a path.
        Picasso.get().load(Uri.parse(imageUri))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_wallpaper_placeholder)
                .into(imageView);
    }

    public void setOnlineImage(String imageUrl) {
        Picasso.get().load(imageUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_wallpaper_placeholder)
                .into(imageView);
    }

    public ImageThumbnailComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
