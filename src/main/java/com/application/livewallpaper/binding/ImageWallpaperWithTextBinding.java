/*
 * Binds the item_image_wallpaper_with_lower_text layout. Its LinearLayout root holds a rounded
 * wallpaper image, a plus icon, an inner text and a lower text area made of a description and a
 * divider view inside a RelativeLayout. inflate creates the views and bind finds six of them by
 * id, failing on the first absent one with a NullPointerException that names it. Every public
 * field is final and non-null once construction finishes.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;

public final class ImageWallpaperWithTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  /**
   * Found by the lineView id and typed only as View.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout lowerTextLayout;

  /**
   * The root itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final RoundedImageView wallpaperImage;

  private ImageWallpaperWithTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView innerText, @NonNull View divider,
      @NonNull RelativeLayout lowerTextLayout, @NonNull LinearLayout container,
      @NonNull ImageView plusIcon, @NonNull RoundedImageView wallpaperImage) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.divider = divider;
    this.lowerTextLayout = lowerTextLayout;
    this.container = container;
    this.plusIcon = plusIcon;
    this.wallpaperImage = wallpaperImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageWallpaperWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the LinearLayout root that bind casts; it is
    // added to parent only on request.
    View root = inflater.inflate(R.layout.item_image_wallpaper_with_lower_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageWallpaperWithTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow a fixed order, descText first and roundedImageWallpaper last; the first null
    // breaks out with id naming that view.
    missingId: {
      id = R.id.descText;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.innerText;
      TextView innerText = rootView.findViewById(id);
      if (innerText == null) {
        break missingId;
      }

      id = R.id.lineView;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lowertxt;
      RelativeLayout lowerTextLayout = rootView.findViewById(id);
      if (lowerTextLayout == null) {
        break missingId;
      }

      // The root is cast after four lookups, so if any of those views is missing, that id check
      // fails first even when the root is of the wrong type.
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

      return new ImageWallpaperWithTextBinding((LinearLayout) rootView, descriptionText, innerText,
          divider, lowerTextLayout, container, plusIcon, wallpaperImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
