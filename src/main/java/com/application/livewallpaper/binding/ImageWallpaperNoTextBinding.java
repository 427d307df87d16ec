/*
 * Binds the item_image_wallpaper_without_lower_text layout, a LinearLayout holding an inner text
 * and a rounded wallpaper image. inflate builds the tree and hands the root to bind, which checks
 * innerText and then roundedImageWallpaper and stores them together with the root as container.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;

public final class ImageWallpaperNoTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView innerText;

  /**
   * The same object as the root, kept as a separate field alongside getRoot.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RoundedImageView wallpaperImage;

  private ImageWallpaperNoTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView innerText, @NonNull LinearLayout container,
      @NonNull RoundedImageView wallpaperImage) {
    this.rootView = rootView;
    this.innerText = innerText;
    this.container = container;
    this.wallpaperImage = wallpaperImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageWallpaperNoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's LinearLayout root; parent, when given, only
    // supplies layout parameters until the optional addView.
    View root = inflater.inflate(R.layout.item_image_wallpaper_without_lower_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageWallpaperNoTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.innerText;
      TextView innerText = rootView.findViewById(id);
      if (innerText == null) {
        break missingId;
      }

      // The root cast sits between the two lookups, so a root that is not a LinearLayout throws
      // ClassCastException only after innerText was found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.roundedImageWallpaper;
      RoundedImageView wallpaperImage = rootView.findViewById(id);
      if (wallpaperImage == null) {
        break missingId;
      }

      return new ImageWallpaperNoTextBinding((LinearLayout) rootView, innerText, container,
          wallpaperImage);
    }
    // If innerText is missing, the message names innerText even when roundedImageWallpaper is
    // absent too, since the checks stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
