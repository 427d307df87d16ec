/*
 * Wraps the fragment_wifi_wallpaper layout and exposes a back image, a done text, the mode Spinner
 * and a RecyclerView. inflate builds the tree with the caller's parent and passes it to bind. bind
 * checks seven ids in a fixed order and throws a NullPointerException naming the first one
 * missing. The holder is constructed only after all seven are found, and only the three-argument
 * inflate exists.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class WifiWallpaperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView done;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final RecyclerView wifiRecyclerView;

  /**
   * Private; reached only from bind, once all seven lookups have returned non-null views.
   */
  private WifiWallpaperBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
      @NonNull TextView done, @NonNull ImageView icWifi, @NonNull Spinner modeSpinner,
      @NonNull LinearLayout wallpaperModeSpinner, @NonNull RelativeLayout wifiNetworkToolbar,
      @NonNull RecyclerView wifiRecyclerView) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.done = done;
    this.modeSpinner = modeSpinner;
    this.wifiRecyclerView = wifiRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the flag below decides attachment, and a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_wifi_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiWallpaperBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order (backImg, done, ic_wifi, mode_spinner, wallpaper_mode_spinner,
      // wifi_network_toolbar, wifiRecyclerView) decides which id the message names when several
      // are missing.
      id = R.id.backImg;
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.ic_wifi;
      ImageView icWifi = rootView.findViewById(id);
      if (icWifi == null) {
        break missingId;
      }

      id = R.id.mode_spinner;
      // findViewById is generic, so a view with this id that is not a Spinner throws
      // ClassCastException here rather than the NullPointerException below.
      Spinner modeSpinner = rootView.findViewById(id);
      if (modeSpinner == null) {
        break missingId;
      }

      // This is a LinearLayout lookup under id wallpaper_mode_spinner; the Spinner itself comes
      // from mode_spinner above.
      id = R.id.wallpaper_mode_spinner;
      LinearLayout wallpaperModeSpinner = rootView.findViewById(id);
      if (wallpaperModeSpinner == null) {
        break missingId;
      }

      id = R.id.wifi_network_toolbar;
      RelativeLayout wifiNetworkToolbar = rootView.findViewById(id);
      if (wifiNetworkToolbar == null) {
        break missingId;
      }

      id = R.id.wifiRecyclerView;
      RecyclerView wifiRecyclerView = rootView.findViewById(id);
      if (wifiRecyclerView == null) {
        break missingId;
      }

      // The argument order must follow the constructor. backImg and icWifi are both ImageViews, so
      // swapping them would compile but expose the wrong view as backImg.
      return new WifiWallpaperBinding((RelativeLayout) rootView, backImg, done, icWifi, modeSpinner,
          wallpaperModeSpinner, wifiNetworkToolbar, wifiRecyclerView);
    }
    // Reached only through a break; the name comes from the id of the last lookup attempted, which
    // is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
