/*
 * Wraps the activity_master layout, with a RelativeLayout root, and exposes its ProgressBar with
 * id progress_bar. Both inflate overloads pass the new tree to bind. bind throws a
 * NullPointerException naming the id if the bar is not found, so a returned holder always has a
 * non-null progressBar.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class MasterActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private MasterActivityBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MasterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MasterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; the flag below controls attachment, and a true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MasterActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progress_bar;
      // The generic findViewById casts on assignment, so a non-ProgressBar view with this id
      // throws ClassCastException.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only after the bar is found; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new MasterActivityBinding((RelativeLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
