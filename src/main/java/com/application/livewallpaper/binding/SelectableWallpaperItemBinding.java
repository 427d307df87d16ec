/*
 * Binds the item_image_wallpaper_with_lower_text_selector layout. Its RelativeLayout root carries
 * a wallpaper image, a plus icon, a check box, a foreground view and a lower text area with a
 * description and a divider. inflate creates the tree and bind resolves eight ids in a fixed
 * order, building the binding only when all are present and otherwise throwing a
 * NullPointerException that names the first missing one. Fields are final and set once by the
 * private constructor, so a binding can only be made through bind.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;

public final class SelectableWallpaperItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found through the uncheckedCircle id.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout lowerTextLayout;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final RoundedImageView wallpaperImage;

  /**
   * Found through the wallpaperForegroundView id and typed only as View.
   */
  @NonNull
  public final View foregroundView;

  private SelectableWallpaperItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView descriptionText, @NonNull TextView innerText, @NonNull View divider,
      @NonNull RelativeLayout lowerTextLayout, @NonNull RelativeLayout mainLayout,
      @NonNull ImageView plusIcon, @NonNull RoundedImageView wallpaperImage,
      @NonNull View foregroundView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.descriptionText = descriptionText;
    this.divider = divider;
    this.lowerTextLayout = lowerTextLayout;
    this.plusIcon = plusIcon;
    this.wallpaperImage = wallpaperImage;
    this.foregroundView = foregroundView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableWallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the RelativeLayout root that bind
    // expects, while parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.item_image_wallpaper_with_lower_text_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectableWallpaperItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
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

      // mainLayout is the root cast in place, not a lookup, so it has no null check; a root that
      // is not a RelativeLayout throws ClassCastException here once the first four views are
      // found.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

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

      // The check box is checked near the end, so a layout missing both it and descText reports
      // descText.
      id = R.id.uncheckedCircle;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.wallpaperForegroundView;
      View foregroundView = rootView.findViewById(id);
      if (foregroundView == null) {
        break missingId;
      }

      return new SelectableWallpaperItemBinding((RelativeLayout) rootView, checkBox, descriptionText,
          innerText, divider, lowerTextLayout, mainLayout, plusIcon, wallpaperImage, foregroundView);
    }
    // Converts the failed id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
