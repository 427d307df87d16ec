/*
 * Inflates or wraps the fragment_multi_photo layout and resolves its cancel and done buttons,
 * image recycler view, progress bar and nested empty-state view by id. inflate always passes the
 * new tree to bind. bind checks each id in order, delegating view_empty to EmptyViewBinding.bind,
 * and throws a NullPointerException naming the first id that is not found. A constructed instance
 * therefore has every public field set.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class FragmentMultiPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView doneBtn;

  @NonNull
  public final RecyclerView imagesRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EmptyViewBinding emptyView;

  private FragmentMultiPhotoBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView doneBtn, @NonNull RecyclerView imagesRecyclerView,
      @NonNull RelativeLayout imgsToolbar, @NonNull ProgressBar progressBar,
      @NonNull TextView txt, @NonNull EmptyViewBinding emptyView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.doneBtn = doneBtn;
    this.imagesRecyclerView = imagesRecyclerView;
    this.progressBar = progressBar;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view while still using the parent's
    // layout params. A true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_multi_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiPhotoBinding bind(@NonNull View rootView) {
    // The check order here is cancelBtn, doneBtn, imagesRecyclerView, imgsToolbar, progress_bar,
    // txt, view_empty. When several are missing, only the first in this order is named, since id
    // still holds it at the break.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.doneBtn;
      TextView doneBtn = rootView.findViewById(id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.imagesRecyclerView;
      RecyclerView imagesRecyclerView = rootView.findViewById(id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.imgsToolbar;
      RelativeLayout imgsToolbar = rootView.findViewById(id);
      if (imgsToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = rootView.findViewById(id);
      if (txt == null) {
        break missingId;
      }

      id = R.id.view_empty;
      View viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }
      // A missing empty_icon inside view_empty throws from this nested bind, naming empty_icon.
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(viewEmpty);

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException after all
      // lookups passed.
      return new FragmentMultiPhotoBinding((RelativeLayout) rootView, cancelBtn, doneBtn,
          imagesRecyclerView, imgsToolbar, progressBar, txt, binding_emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
