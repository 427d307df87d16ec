/*
 * Binds the square card item layout, whose only required child is the carousel image inside a
 * RelativeLayout root. inflate creates the layout and calls bind. bind returns a binding when the
 * image id is found and otherwise throws with that id's resource name.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * View binding for <code>item_square_card.xml</code> layout file.
 */
public final class ItemSquareCardBinding implements ViewBinding {

    /**
     * The card's top view; bind casts the given root to RelativeLayout, so the layout must start
     * with one.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Carousel image
     */
    @NonNull
    public final ImageView carouselImageView;

    /**
     * Private, so instances come only from bind after the image lookup has succeeded.
     */
    private ItemSquareCardBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView carouselImageView) {
        this.rootView = rootView;
        this.carouselImageView = carouselImageView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSquareCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs LayoutParams here; attaching is done explicitly so the returned
        // root is always the card itself.
        View root = inflater.inflate(R.layout.item_square_card, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSquareCardBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // With a single lookup, id can only name carouselImgView when the throw is reached.
        missingId: {
            id = R.id.carouselImgView;
            ImageView carouselImageView = rootView.findViewById(id);
            if (carouselImageView == null) {
                break missingId;
            }

            // The cast runs only after the image is found, so a missing image is reported before a
            // root of the wrong type.
            return new ItemSquareCardBinding((RelativeLayout) rootView, carouselImageView);
        }
        // Reached only through the break above, with id naming the image that findViewById could
        // not find.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
