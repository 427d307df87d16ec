/*
 * Wraps the activity_view_pager layout, exposing a close ImageView and the ViewPager with id
 * wallpaper_viewpager. Both inflate overloads pass the tree to bind. bind looks up closeBtn, casts
 * the root, then looks up the pager, and throws a NullPointerException naming the first id not
 * found. A returned holder has both fields non-null.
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
import androidx.viewpager.widget.ViewPager;

import com.solidappsinc.turnlivewallpaper.R;

public final class ViewPagerActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ViewPager wallpaperViewpager;

  private ViewPagerActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeBtn,
      @NonNull RelativeLayout rootLayout, @NonNull ViewPager wallpaperViewpager) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.wallpaperViewpager = wallpaperViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: null parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation; the flag below decides it, and a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.closeBtn;
      // Checked before the pager, so when both are missing the message names closeBtn.
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      // The root cast sits between the two lookups: a root that is not a RelativeLayout fails with
      // ClassCastException after closeBtn is found but before the pager is checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.wallpaper_viewpager;
      // The generic findViewById casts here, so a view with this id that is not a ViewPager throws
      // ClassCastException.
      ViewPager wallpaperViewpager = rootView.findViewById(id);
      if (wallpaperViewpager == null) {
        break missingId;
      }

      return new ViewPagerActivityBinding((RelativeLayout) rootView, closeBtn, rootLayout,
          wallpaperViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
