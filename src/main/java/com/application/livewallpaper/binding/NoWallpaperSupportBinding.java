/*
 * Wraps the activity_no_wallpaper_support layout, with a RelativeLayout root, and exposes the
 * FrameLayout with id error_container. Either inflate overload builds the tree and calls bind.
 * bind throws a NullPointerException naming error_container when it is absent and otherwise
 * returns the holder.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class NoWallpaperSupportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout errorContainer;

  private NoWallpaperSupportBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout errorContainer) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoWallpaperSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoWallpaperSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; addView below attaches only when the flag is true, which then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_no_wallpaper_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoWallpaperSupportBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.error_container;
      // Assignment casts through the generic findViewById, so a non-FrameLayout view with this id
      // throws ClassCastException.
      FrameLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a wrong root type is reported only once
      // error_container exists.
      return new NoWallpaperSupportBinding((RelativeLayout) rootView, errorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
