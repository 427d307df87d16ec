/*
 * Inflates or wraps the view_pager_item layout shown for one pager page: a thumbnail, an ExoPlayer
 * PlayerView for video, a progress bar, and download, type and VIP overlay images. inflate always
 * routes the new tree through bind. bind checks each id in order and throws a NullPointerException
 * naming the first one missing, so an instance exists only with every field non-null.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.solidappsinc.turnlivewallpaper.R;

public final class ViewPagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final ImageView icWallpaperType;

  @NonNull
  public final PlayerView pagerVideoView;

  @NonNull
  public final ProgressBar sliderProgressBar;

  @NonNull
  public final ImageView thumbnailImg;

  @NonNull
  public final ImageView vipOverlay;

  private ViewPagerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView downloadBtn,
      @NonNull ImageView icWallpaperType, @NonNull PlayerView pagerVideoView,
      @NonNull ProgressBar sliderProgressBar, @NonNull ImageView thumbnailImg,
      @NonNull ImageView vipOverlay) {
    this.rootView = rootView;
    this.downloadBtn = downloadBtn;
    this.icWallpaperType = icWallpaperType;
    this.pagerVideoView = pagerVideoView;
    this.sliderProgressBar = sliderProgressBar;
    this.thumbnailImg = thumbnailImg;
    this.vipOverlay = vipOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still uses the parent's layout params. The explicit addView
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerItemBinding bind(@NonNull View rootView) {
    // Lookups run downloadBtn, ic_wallpaper_type, pagerVideoView, sliderProgressBar, thumbnailImg,
    // vipOverlay. The break leaves id at the first failure, which is the only one reported.
    int id;
    missingId: {
      id = R.id.downloadBtn;
      ImageView downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.ic_wallpaper_type;
      ImageView icWallpaperType = rootView.findViewById(id);
      if (icWallpaperType == null) {
        break missingId;
      }

      id = R.id.pagerVideoView;
      // The view with this id must be ExoPlayer's PlayerView or a subclass, or the assignment
      // throws ClassCastException.
      PlayerView pagerVideoView = rootView.findViewById(id);
      if (pagerVideoView == null) {
        break missingId;
      }

      id = R.id.sliderProgressBar;
      ProgressBar sliderProgressBar = rootView.findViewById(id);
      if (sliderProgressBar == null) {
        break missingId;
      }

      id = R.id.thumbnailImg;
      ImageView thumbnailImg = rootView.findViewById(id);
      if (thumbnailImg == null) {
        break missingId;
      }

      id = R.id.vipOverlay;
      ImageView vipOverlay = rootView.findViewById(id);
      if (vipOverlay == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, matching getRoot's return type, or this cast throws
      // ClassCastException.
      return new ViewPagerItemBinding((RelativeLayout) rootView, downloadBtn, icWallpaperType,
          pagerVideoView, sliderProgressBar, thumbnailImg, vipOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
