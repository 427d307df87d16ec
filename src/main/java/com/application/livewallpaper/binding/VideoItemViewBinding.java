/*
 * Inflates or wraps the vids_item_view layout for one video entry, looking up its image, duration
 * text, overlay views and two selection views by id. bind checks each in order and throws a
 * NullPointerException naming the first id not found. Once built, every public field refers to a
 * view inside the same tree, and container is the root itself.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class VideoItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView durationTxt;

  @NonNull
  public final View foregroundView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CheckBox uncheckedCircle;

  @NonNull
  public final ImageView videoImgView;

  @NonNull
  public final View wallpaperForegroundView;

  private VideoItemViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView durationTxt, @NonNull View foregroundView,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout container,
      @NonNull CheckBox uncheckedCircle, @NonNull ImageView videoImgView,
      @NonNull View wallpaperForegroundView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.durationTxt = durationTxt;
    this.foregroundView = foregroundView;
    this.container = container;
    this.uncheckedCircle = uncheckedCircle;
    this.videoImgView = videoImgView;
    this.wallpaperForegroundView = wallpaperForegroundView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation. Attaching is explicit, and a true
    // attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.vids_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view with this id must be an ImageView or a subclass, or the assignment throws
      // ClassCastException.
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.durationTxt;
      TextView durationTxt = rootView.findViewById(id);
      if (durationTxt == null) {
        break missingId;
      }

      id = R.id.foregroundView;
      // foregroundView and wallpaperForegroundView are looked up as plain View, so any widget type
      // carrying these ids is accepted.
      View foregroundView = rootView.findViewById(id);
      if (foregroundView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // No lookup is made for container, because it is the root view cast to RelativeLayout.
      // container and getRoot() therefore return the same object, and a root of any other type
      // throws ClassCastException here, before the remaining ids are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.uncheckedCircle;
      // uncheckedCircle must be a CheckBox, while the view with id checkbox is an ImageView.
      // Swapping these widget types in the layout makes the assignments throw ClassCastException.
      CheckBox uncheckedCircle = rootView.findViewById(id);
      if (uncheckedCircle == null) {
        break missingId;
      }

      id = R.id.video_img_view;
      ImageView videoImgView = rootView.findViewById(id);
      if (videoImgView == null) {
        break missingId;
      }

      id = R.id.wallpaperForegroundView;
      View wallpaperForegroundView = rootView.findViewById(id);
      if (wallpaperForegroundView == null) {
        break missingId;
      }

      return new VideoItemViewBinding((RelativeLayout) rootView, checkbox, durationTxt,
          foregroundView, linearLayout, container, uncheckedCircle, videoImgView,
          wallpaperForegroundView);
    }
    // id is still the one whose lookup failed, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
