/*
 * Wraps the images_item_view layout in a holder that exposes two ImageViews (checkbox and
 * imgView), a CheckBox, two overlay Views, and the root again as container. inflate creates the
 * tree and passes it to bind. bind checks five ids in a fixed order and throws a
 * NullPointerException naming the first one it does not find. A returned holder therefore has
 * every field non-null.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class ImagesItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final View foregroundView;

  @NonNull
  public final ImageView imgView;

  /**
   * Holds the same RelativeLayout as rootView; it is obtained by casting the root rather than by
   * id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CheckBox uncheckedCircle;

  @NonNull
  public final View wallpaperForegroundView;

  private ImagesItemViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkbox,
      @NonNull View foregroundView, @NonNull ImageView imgView, @NonNull RelativeLayout container,
      @NonNull CheckBox uncheckedCircle, @NonNull View wallpaperForegroundView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.foregroundView = foregroundView;
    this.imgView = imgView;
    this.container = container;
    this.uncheckedCircle = uncheckedCircle;
    this.wallpaperForegroundView = wallpaperForegroundView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagesItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so parent only shapes layout parameters; the flag below
    // decides attachment and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.images_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagesItemViewBinding bind(@NonNull View rootView) {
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

      // The resource id is spelled img_view, so an error message shows that name rather than the
      // field name imgView.
      id = R.id.img_view;
      ImageView imgView = rootView.findViewById(id);
      if (imgView == null) {
        break missingId;
      }

      // A cast of the root with no id set; a root that is not a RelativeLayout throws
      // ClassCastException here, after the three lookups above have succeeded.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.uncheckedCircle;
      // findViewById is generic, so a view with this id that is not a CheckBox throws
      // ClassCastException on assignment.
      CheckBox uncheckedCircle = rootView.findViewById(id);
      if (uncheckedCircle == null) {
        break missingId;
      }

      id = R.id.wallpaperForegroundView;
      View wallpaperForegroundView = rootView.findViewById(id);
      if (wallpaperForegroundView == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. There are two ImageView
      // parameters and two View parameters, so swapping either pair would still compile but bind
      // the wrong views.
      return new ImagesItemViewBinding((RelativeLayout) rootView, checkbox, foregroundView, imgView,
          container, uncheckedCircle, wallpaperForegroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
