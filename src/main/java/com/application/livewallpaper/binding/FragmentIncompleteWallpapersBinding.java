/*
 * Inflates or wraps the fragment_incomplete_wallpapers layout and resolves its back, cancel,
 * delete and edit controls, recycler view, progress bar and nested empty-state view by id. inflate
 * creates the tree and always passes it through bind, so both entry points apply the same checks.
 * bind stops at the first id it cannot find and throws a NullPointerException naming it. Otherwise
 * it builds the instance with every public field set.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class FragmentIncompleteWallpapersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final RecyclerView incompleteWallpapersRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EmptyViewBinding emptyView;

  private FragmentIncompleteWallpapersBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backBtn, @NonNull TextView cancelBtn, @NonNull TextView deleteBtn,
      @NonNull TextView editBtn, @NonNull RelativeLayout imgsToolbar,
      @NonNull RecyclerView incompleteWallpapersRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull TextView txt, @NonNull EmptyViewBinding emptyView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cancelBtn = cancelBtn;
    this.deleteBtn = deleteBtn;
    this.editBtn = editBtn;
    this.incompleteWallpapersRecyclerView = incompleteWallpapersRecyclerView;
    this.progressBar = progressBar;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncompleteWallpapersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation. Attaching happens
    // explicitly afterwards, and needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_incomplete_wallpapers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncompleteWallpapersBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order: backBtn, cancelBtn, deleteBtn, editBtn, imgsToolbar, the
    // recycler view, progress_bar, txt, then view_empty. Only the first missing one is reported,
    // because the break skips every later check.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.editBtn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.imgsToolbar;
      RelativeLayout imgsToolbar = rootView.findViewById(id);
      if (imgsToolbar == null) {
        break missingId;
      }

      id = R.id.incompleteWallpapersRecyclerView;
      RecyclerView incompleteWallpapersRecyclerView = rootView.findViewById(id);
      if (incompleteWallpapersRecyclerView == null) {
        break missingId;
      }

      // findViewById searches only rootView and its descendants. Ids such as progress_bar, txt and
      // view_empty, which the other fragment layouts also use, therefore resolve within this tree
      // alone.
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
      // The empty-state view gets its own binding, which requires an empty_icon inside it and a
      // RelativeLayout as its root. Either failure throws from inside this call rather than from
      // the message below.
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(viewEmpty);

      // The root must be a RelativeLayout, matching getRoot's return type. Otherwise the cast
      // throws ClassCastException even though every lookup succeeded.
      return new FragmentIncompleteWallpapersBinding((RelativeLayout) rootView, backBtn, cancelBtn,
          deleteBtn, editBtn, imgsToolbar, incompleteWallpapersRecyclerView, progressBar, txt,
          binding_emptyView);
    }
    // getResourceName converts the failing id into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
