/*
 * Wraps the activity_smart_wallpaper layout, whose root is a LinearLayout, and exposes the
 * FrameLayout with id container_timed_wallpapers. Both inflate overloads end in bind. bind
 * requires that one id and throws a NullPointerException naming it if it is absent.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class LorveMexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerTimedWallpapers;

  private LorveMexBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerTimedWallpapers) {
    this.rootView = rootView;
    this.containerTimedWallpapers = containerTimedWallpapers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LorveMexBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, so no parent-derived layout parameters and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LorveMexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching; addView below does it only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_smart_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LorveMexBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container_timed_wallpapers;
      // A view with this id that is not a FrameLayout throws ClassCastException on assignment,
      // since findViewById is generic.
      FrameLayout containerTimedWallpapers = rootView.findViewById(id);
      if (containerTimedWallpapers == null) {
        break missingId;
      }

      // This holder casts the root to LinearLayout, not RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LorveMexBinding((LinearLayout) rootView, containerTimedWallpapers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
