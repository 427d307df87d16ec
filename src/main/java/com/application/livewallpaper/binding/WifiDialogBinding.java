/*
 * Wraps the fragment_wifi_dialog layout, with a RelativeLayout root, and exposes the RecyclerView
 * with id wifis_recyclerview. Only the three-argument inflate exists, so callers always give a
 * parent (possibly null) and an attach flag. bind throws a NullPointerException naming the id if
 * the list is absent.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class WifiDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView wifisRecyclerView;

  private WifiDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView wifisRecyclerView) {
    this.rootView = rootView;
    this.wifisRecyclerView = wifisRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here; addView below attaches only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wifi_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This id, wifis_recyclerview, is separate from the wifiRecyclerView id bound in
      // WifiWallpaperBinding, so each layout needs its own.
      id = R.id.wifis_recyclerview;
      RecyclerView wifisRecyclerView = rootView.findViewById(id);
      if (wifisRecyclerView == null) {
        break missingId;
      }

      // The root cast follows the lookup; a non-RelativeLayout root throws ClassCastException
      // here.
      return new WifiDialogBinding((RelativeLayout) rootView, wifisRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
