/*
 * Wraps the inflated category row layout and holds direct references to its views, so callers
 * avoid repeated lookups. inflate creates the view tree and hands it to bind. bind looks up each
 * required child by ID in a fixed order and throws at the first one that is absent, naming that
 * resource. Only bind's successful path reaches the private constructor, so every public field
 * holds a non-null view, set once.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.applovin.mediation.ads.MaxAdView;
import com.solidappsinc.turnlivewallpaper.R;

/**
 * ViewBinding class for wallp_categories_inner_recycler.xml
 */
public final class CategoriesInnerRecyclerBinding implements ViewBinding {

  /**
   * This is the layout's top-level view; bind casts the passed root to RelativeLayout, so a layout
   * with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final View verticalView;

  @NonNull
  public final RecyclerView categoryRecyclerview;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView createNew;

  /**
   * AppLovin MAX ad view
   */
  @NonNull
  public final MaxAdView myNativeTemplate;

  @NonNull
  public final TextView seeAllBtn;

  /**
   * bind needs adCloseImageButton and linearText to be present, but the constructor stores
   * neither, so callers cannot reach them through this binding.
   */
  private CategoriesInnerRecyclerBinding(@NonNull RelativeLayout root,
      @NonNull View verticalView, @NonNull ImageButton adCloseImageButton,
      @NonNull RecyclerView categoryRecyclerview, @NonNull TextView categoryText,
      @NonNull TextView createNew, @NonNull RelativeLayout linearText,
      @NonNull MaxAdView myNativeTemplate, @NonNull TextView seeAllBtn) {
    this.root = root;
    this.verticalView = verticalView;
    this.categoryRecyclerview = categoryRecyclerview;
    this.categoryText = categoryText;
    this.createNew = createNew;
    this.myNativeTemplate = myNativeTemplate;
    this.seeAllBtn = seeAllBtn;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CategoriesInnerRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters;
    // attaching is then done by hand, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.wallp_categories_inner_recycler, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true, otherwise addView is called
      // on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesInnerRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id still holding the last ID looked up; for example, if
    // createNew is absent, id is R.id.createNew and the exception names that resource.
    missingId: {
      id = R.id.VerticalView;
      View verticalView = rootView.findViewById(id);
      if (verticalView == null) {
        break missingId;
      }

      id = R.id.adCloseImageButton;
      ImageButton adCloseImageButton = rootView.findViewById(id);
      if (adCloseImageButton == null) {
        break missingId;
      }

      id = R.id.categoryRecyclerview;
      RecyclerView categoryRecyclerview = rootView.findViewById(id);
      if (categoryRecyclerview == null) {
        break missingId;
      }

      id = R.id.categoryText;
      TextView categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.createNew;
      TextView createNew = rootView.findViewById(id);
      if (createNew == null) {
        break missingId;
      }

      id = R.id.linearText;
      RelativeLayout linearText = rootView.findViewById(id);
      if (linearText == null) {
        break missingId;
      }

      id = R.id.my_native_template;
      MaxAdView myNativeTemplate = rootView.findViewById(id);
      if (myNativeTemplate == null) {
        break missingId;
      }

      id = R.id.seeAllBtn;
      TextView seeAllBtn = rootView.findViewById(id);
      if (seeAllBtn == null) {
        break missingId;
      }

      return new CategoriesInnerRecyclerBinding((RelativeLayout) rootView, verticalView,
          adCloseImageButton, categoryRecyclerview, categoryText, createNew, linearText,
          myNativeTemplate, seeAllBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
