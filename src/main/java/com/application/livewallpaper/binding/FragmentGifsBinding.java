/*
 * Inflates or wraps the fragment_gifs layout and resolves its required views by id, failing fast
 * if any is absent. inflate builds the view tree and passes it to bind. bind looks up each id in
 * turn, hands the nested empty-state view to EmptyViewBinding.bind, and only then constructs the
 * instance, so every public field is non-null once an object exists.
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

public final class FragmentGifsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView doneBtn;

  @NonNull
  public final RecyclerView gifsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EmptyViewBinding emptyView;

  private FragmentGifsBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView doneBtn, @NonNull RelativeLayout gifToolbar,
      @NonNull RecyclerView gifsRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull TextView txt, @NonNull EmptyViewBinding emptyView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.doneBtn = doneBtn;
    this.gifsRecyclerView = gifsRecyclerView;
    this.progressBar = progressBar;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGifsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params, and
    // attaching is done separately below. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_gifs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGifsBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup fails and breaks out of the block, the
    // message below names exactly that view. For example, if cancelBtn is found but doneBtn is
    // not, the exception names doneBtn.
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

      id = R.id.gifToolbar;
      RelativeLayout gifToolbar = rootView.findViewById(id);
      if (gifToolbar == null) {
        break missingId;
      }

      id = R.id.gifsRecyclerView;
      RecyclerView gifsRecyclerView = rootView.findViewById(id);
      if (gifsRecyclerView == null) {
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
      // If view_empty lacks an empty_icon child, this nested call throws its own
      // NullPointerException naming empty_icon.
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(viewEmpty);

      // The cast requires the root to be a RelativeLayout. Any other root type throws
      // ClassCastException here, after every id was found.
      return new FragmentGifsBinding((RelativeLayout) rootView, cancelBtn, doneBtn, gifToolbar,
          gifsRecyclerView, progressBar, txt, binding_emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
