/*
 * Inflates or wraps the fragment_main_page layout, whose root is a LinearLayout, and resolves its
 * toolbar and the RelativeLayout buttons that start each wallpaper flow. inflate always routes the
 * new tree through bind. bind checks every required id in a fixed order and throws a
 * NullPointerException naming the first one missing. Only when all are present does it construct
 * the instance, so the public fields are never null.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class FragmentMainPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout blurBtn;

  @NonNull
  public final RelativeLayout gifBtn;

  @NonNull
  public final RelativeLayout inprogressBtn;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final RelativeLayout mutiPhotosBtn;

  @NonNull
  public final RelativeLayout ownWallpaperBtn;

  @NonNull
  public final RelativeLayout panoBtn;

  @NonNull
  public final RelativeLayout scheduleWallpaperBtn;

  @NonNull
  public final RelativeLayout videosBtn;

  private FragmentMainPageBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout blurBtn,
      @NonNull ImageView blurIc, @NonNull RelativeLayout gifBtn, @NonNull ImageView gifIc,
      @NonNull ImageView icInProgress, @NonNull ImageView icSchedule,
      @NonNull RelativeLayout inprogressBtn, @NonNull Toolbar mainToolbar,
      @NonNull ImageView movieIc, @NonNull ImageView multiPhotosIc,
      @NonNull RelativeLayout mutiPhotosBtn, @NonNull RelativeLayout ownWallpaperBtn,
      @NonNull RelativeLayout panoBtn, @NonNull ImageView panoIc,
      @NonNull RelativeLayout scheduleWallpaperBtn, @NonNull RelativeLayout videosBtn,
      @NonNull ImageView videosIc) {
    this.rootView = rootView;
    this.blurBtn = blurBtn;
    this.gifBtn = gifBtn;
    this.inprogressBtn = inprogressBtn;
    this.mainToolbar = mainToolbar;
    this.mutiPhotosBtn = mutiPhotosBtn;
    this.ownWallpaperBtn = ownWallpaperBtn;
    this.panoBtn = panoBtn;
    this.scheduleWallpaperBtn = scheduleWallpaperBtn;
    this.videosBtn = videosBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params here. Attaching is done by the explicit
    // addView below, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated tree, so the same missing-view checks apply whether the
    // caller inflates here or binds an existing view.
    return bind(root);
  }

  @NonNull
  public static FragmentMainPageBinding bind(@NonNull View rootView) {
    // Seventeen ids are checked, with buttons interleaved with icons. The first one absent ends
    // the search and is the only one reported. For example, a layout with blur_btn, blur_ic and
    // gif_btn but no gif_ic fails naming gif_ic.
    int id;
    missingId: {
      id = R.id.blur_btn;
      RelativeLayout blurBtn = rootView.findViewById(id);
      if (blurBtn == null) {
        break missingId;
      }

      // Icon views are required in the same way as the buttons, so removing any icon from the
      // layout makes bind throw.
      id = R.id.blur_ic;
      ImageView blurIc = rootView.findViewById(id);
      if (blurIc == null) {
        break missingId;
      }

      id = R.id.gif_btn;
      RelativeLayout gifBtn = rootView.findViewById(id);
      if (gifBtn == null) {
        break missingId;
      }

      id = R.id.gif_ic;
      ImageView gifIc = rootView.findViewById(id);
      if (gifIc == null) {
        break missingId;
      }

      id = R.id.ic_in_progress;
      ImageView icInProgress = rootView.findViewById(id);
      if (icInProgress == null) {
        break missingId;
      }

      id = R.id.ic_schedule;
      ImageView icSchedule = rootView.findViewById(id);
      if (icSchedule == null) {
        break missingId;
      }

      id = R.id.inprogress_btn;
      RelativeLayout inprogressBtn = rootView.findViewById(id);
      if (inprogressBtn == null) {
        break missingId;
      }

      // main_toolbar must be an androidx.appcompat Toolbar, not the platform
      // android.widget.Toolbar, or the assignment throws ClassCastException.
      id = R.id.main_toolbar;
      Toolbar mainToolbar = rootView.findViewById(id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.movie_ic;
      ImageView movieIc = rootView.findViewById(id);
      if (movieIc == null) {
        break missingId;
      }

      id = R.id.multi_photos_ic;
      ImageView multiPhotosIc = rootView.findViewById(id);
      if (multiPhotosIc == null) {
        break missingId;
      }

      // muti_photos_btn and multi_photos_ic are separate ids, and both must exist in the layout.
      id = R.id.muti_photos_btn;
      RelativeLayout mutiPhotosBtn = rootView.findViewById(id);
      if (mutiPhotosBtn == null) {
        break missingId;
      }

      id = R.id.own_wallpaper_btn;
      RelativeLayout ownWallpaperBtn = rootView.findViewById(id);
      if (ownWallpaperBtn == null) {
        break missingId;
      }

      id = R.id.pano_btn;
      RelativeLayout panoBtn = rootView.findViewById(id);
      if (panoBtn == null) {
        break missingId;
      }

      id = R.id.pano_ic;
      ImageView panoIc = rootView.findViewById(id);
      if (panoIc == null) {
        break missingId;
      }

      id = R.id.schedule_wallpaper_btn;
      RelativeLayout scheduleWallpaperBtn = rootView.findViewById(id);
      if (scheduleWallpaperBtn == null) {
        break missingId;
      }

      id = R.id.videos_btn;
      RelativeLayout videosBtn = rootView.findViewById(id);
      if (videosBtn == null) {
        break missingId;
      }

      id = R.id.videos_ic;
      ImageView videosIc = rootView.findViewById(id);
      if (videosIc == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching getRoot's return type. Any other root throws
      // ClassCastException here.
      return new FragmentMainPageBinding((LinearLayout) rootView, blurBtn, blurIc, gifBtn, gifIc,
          icInProgress, icSchedule, inprogressBtn, mainToolbar, movieIc, multiPhotosIc,
          mutiPhotosBtn, ownWallpaperBtn, panoBtn, panoIc, scheduleWallpaperBtn, videosBtn,
          videosIc);
    }
    // Resources.getResourceName resolves the failing id to its full package:id/name string, which
    // becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
