/*
 * Holds typed references into the fragment_carousel_view layout, whose root is a RelativeLayout.
 * inflate builds the tree and bind resolves six ids, from cancelBtn through txt, and returns a
 * binding only when all of them are found; the first absent one is reported by name in a
 * NullPointerException. The binding exposes the cancel and next buttons and the carousel recycler
 * view as final fields fixed at construction.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class CarouselFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView nextButton;

  private CarouselFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelBtn, @NonNull RelativeLayout carouselFragToolbar,
      @NonNull RecyclerView recyclerView, @NonNull TextView coverPhotoText,
      @NonNull TextView nextBtn, @NonNull TextView txt) {
    this.rootView = rootView;
    this.cancelButton = cancelBtn;
    this.recyclerView = recyclerView;
    this.nextButton = nextBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies parent's layout parameters while returning
    // the inflated root, which bind requires; attaching to parent, when asked for, happens
    // separately.
    View root = inflater.inflate(R.layout.fragment_carousel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks to the code after this block with id set to the view that was
    // missing, so a layout that has the first four views but lacks nextBtn reports nextBtn.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.carouselFragToolbar;
      RelativeLayout carouselFragToolbar = rootView.findViewById(id);
      if (carouselFragToolbar == null) {
        break missingId;
      }

      id = R.id.carousel_recyclerview;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.coverPhotoText;
      TextView coverPhotoText = rootView.findViewById(id);
      if (coverPhotoText == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = rootView.findViewById(id);
      if (txt == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new CarouselFragmentBinding((RelativeLayout) rootView, cancelBtn, carouselFragToolbar,
          recyclerView, coverPhotoText, nextBtn, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
