/*
 * Wraps the gif_item layout in a holder that exposes a checkbox image, a foreground view, a
 * rounded thumbnail, and the root a second time as containerLayout. inflate builds the tree and
 * passes it to bind. bind checks three ids in order, reports the first missing one by name, and
 * otherwise builds the holder. Only the three-argument inflate exists, so callers always pass a
 * parent (possibly null) and an attach flag.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;

public final class GifItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final View foregroundView;

  /**
   * Holds the same object as rootView; bind fills it by casting the root, not by id lookup.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final RoundedImageView roundedThumbnailGif;

  private GifItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkbox,
      @NonNull View foregroundView, @NonNull RelativeLayout containerLayout,
      @NonNull RoundedImageView roundedThumbnailGif) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.foregroundView = foregroundView;
    this.containerLayout = containerLayout;
    this.roundedThumbnailGif = roundedThumbnailGif;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GifItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent can supply layout parameters; the flag below decides
    // attachment, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.gif_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.foregroundView;
      View foregroundView = rootView.findViewById(id);
      if (foregroundView == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so id is not set for it. A root of the wrong type throws
      // ClassCastException here, after checkbox and foregroundView have been found.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      // Checked last, so if foregroundView and this view are both missing, the message names
      // foregroundView.
      id = R.id.roundedThumbnailGif;
      RoundedImageView roundedThumbnailGif = rootView.findViewById(id);
      if (roundedThumbnailGif == null) {
        break missingId;
      }

      return new GifItemBinding((RelativeLayout) rootView, checkbox, foregroundView,
          containerLayout, roundedThumbnailGif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
