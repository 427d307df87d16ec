/*
 * Wraps the views of the fragment_blur layout, a RelativeLayout holding a recycler view, a
 * toolbar, cancel and done buttons, a progress bar, a text view and an included empty-state view.
 * inflate creates the tree and hands its root to bind, which checks seven ids in turn and fails
 * with a NullPointerException naming the first absent one. The empty-state child is wrapped in its
 * own EmptyViewBinding, so its inner views are reached through emptyView rather than directly.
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

public final class BlurFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView doneButton;

  /**
   * Holds the binding for the view_empty child; it is created from that child view, not from this
   * layout's root.
   */
  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private BlurFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout blurToolbar,
      @NonNull TextView cancelBtn, @NonNull TextView doneBtn, @NonNull ProgressBar progressBar,
      @NonNull TextView txt, @NonNull EmptyViewBinding emptyView) {
    this.rootView = rootView;
    this.cancelButton = cancelBtn;
    this.doneButton = doneBtn;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlurFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the RelativeLayout root itself, which bind
    // casts; when attachToParent is true the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlurFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The checks run in a fixed order, so when several views are absent the exception names the
    // earliest one, starting with blurRecyclerview.
    missingId: {
      id = R.id.blurRecyclerview;
      RecyclerView blurRecyclerView = rootView.findViewById(id);
      if (blurRecyclerView == null) {
        break missingId;
      }

      id = R.id.blurToolbar;
      RelativeLayout blurToolbar = rootView.findViewById(id);
      if (blurToolbar == null) {
        break missingId;
      }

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
      // The included view is handed to EmptyViewBinding.bind only once it is known to be non-null.
      EmptyViewBinding emptyView = EmptyViewBinding.bind(viewEmpty);

      return new BlurFragmentBinding((RelativeLayout) rootView, blurRecyclerView, blurToolbar,
          cancelBtn, doneBtn, progressBar, txt, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
