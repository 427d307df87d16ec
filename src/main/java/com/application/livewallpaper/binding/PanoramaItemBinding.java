/*
 * Binds the panorama item layout: a check image, a foreground view and a main image inside a
 * RelativeLayout root that is also exposed as container. inflate builds the layout and calls bind.
 * bind looks up the three child ids in order, casts the root once all are found, and throws with
 * the first missing id's name.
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

public final class PanoramaItemBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Checkbox
     */
    @NonNull
    public final ImageView checkBox;

    /**
     * Foreground view
     */
    @NonNull
    public final View foregroundView;

    /**
     * Image view
     */
    @NonNull
    public final ImageView imgView;

    /**
     * Parent container layout
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * container and rootView receive the same root object from bind, so both fields refer to one
     * view.
     */
    private PanoramaItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkBox,
            @NonNull View foregroundView, @NonNull ImageView imgView,
            @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.foregroundView = foregroundView;
        this.imgView = imgView;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanoramaItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent informs only the LayoutParams of the new root; attaching happens below, if
        // requested.
        View root = inflater.inflate(R.layout.panorama_item, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanoramaItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // Any break out of this labeled block carries the failing id to the throw below and skips
        // the return.
        missingId: {
            id = R.id.checkbox;
            ImageView checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            // foregroundView is typed as plain View, so any view class under this id is accepted
            // without a cast failure.
            id = R.id.foregroundView;
            View foregroundView = rootView.findViewById(id);
            if (foregroundView == null) {
                break missingId;
            }

            id = R.id.img_view;
            ImageView imgView = rootView.findViewById(id);
            if (imgView == null) {
                break missingId;
            }

            // The cast comes after all three lookups, so a missing id is reported before a root
            // that is not a RelativeLayout.
            RelativeLayout container = (RelativeLayout) rootView;

            // The cast root is passed twice, once as rootView and once as container.
            return new PanoramaItemBinding((RelativeLayout) rootView, checkBox, foregroundView,
                    imgView, container);
        }
        // For example, if both checkbox and img_view are absent, the message names only checkbox,
        // because lookups stop at the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
