package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * Binds custom_view_lorvemex_components, which has a LinearLayout root.
 */
public final class LorveMexComponentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView smartIcon;

  @NonNull
  public final TextView smartText;

  private LorveMexComponentsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView smartIcon, @NonNull LinearLayout mainLayout,
      @NonNull TextView smartText) {
    this.rootView = rootView;
    this.smartIcon = smartIcon;
    this.smartText = smartText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LorveMexComponentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LorveMexComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the item root for bind. Attaching is done separately below.
    View root = inflater.inflate(R.layout.custom_view_lorvemex_components, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LorveMexComponentsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ic_lorvemex;
      ImageView smartIcon = rootView.findViewById(id);
      if (smartIcon == null) {
        break missingId;
      }

      // mainLayout is the root itself. It is cast between the two lookups, so a non-LinearLayout
      // root throws ClassCastException before text_lorvemex is checked.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.text_lorvemex;
      TextView smartText = rootView.findViewById(id);
      if (smartText == null) {
        break missingId;
      }

      return new LorveMexComponentsBinding((LinearLayout) rootView, smartIcon, mainLayout,
          smartText);
    }
    // Names the first missing id, ic_lorvemex before text_lorvemex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
