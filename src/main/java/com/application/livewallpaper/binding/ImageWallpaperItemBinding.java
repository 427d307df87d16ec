/*
 * Binds the item_image_wallpaper_for_addition layout, a LinearLayout with a plus icon and a
 * rounded wallpaper image. inflate creates the views and bind resolves the plus and
 * roundedImageWallpaper ids in that order, throwing a NullPointerException that names the first
 * one not found.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;

public final class ImageWallpaperItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RoundedImageView wallpaperImage;

  private ImageWallpaperItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView plusIcon,
      @NonNull RoundedImageView wallpaperImage) {
    this.rootView = rootView;
    this.container = container;
    this.wallpaperImage = wallpaperImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageWallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind casts, not parent.
    View root = inflater.inflate(R.layout.item_image_wallpaper_for_addition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageWallpaperItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The container is the root itself, cast before any lookup, so a root of another type fails
      // with ClassCastException before any id is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.plus;
      ImageView plusIcon = rootView.findViewById(id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.roundedImageWallpaper;
      RoundedImageView wallpaperImage = rootView.findViewById(id);
      if (wallpaperImage == null) {
        break missingId;
      }

      return new ImageWallpaperItemBinding((LinearLayout) rootView, container, plusIcon,
          wallpaperImage);
    }
    // id still holds the id of the lookup that failed, turned here into its package:type/name
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
