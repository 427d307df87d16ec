/*
 * Wraps the component_custom_seekbar layout in a holder that exposes its RelativeLayout root and
 * its FluidSlider. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * the slider by id and throws a NullPointerException naming that id if it is absent, so any
 * returned holder has a non-null seekbar.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ramotion.fluidslider.FluidSlider;
import com.solidappsinc.turnlivewallpaper.R;

public final class CustomSeekbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FluidSlider seekbar;

  private CustomSeekbarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout,
      @NonNull FluidSlider seekbar) {
    this.rootView = rootView;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout parameters; attaching
    // happens below, and only when asked.
    View root = inflater.inflate(R.layout.component_custom_seekbar, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSeekbarBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before the slider is searched for.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.seekbar;
      FluidSlider seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      return new CustomSeekbarBinding((RelativeLayout) rootView, rootLayout, seekbar);
    }
    // Reached only through a break; getResourceName turns the int id of the failed lookup into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
