/*
 * Binds the progress item layout: a progress bar and a loader text inside a RelativeLayout root,
 * which is also exposed as container. inflate builds the layout and passes it to bind. bind checks
 * the progress bar, casts the root, then checks the loader text, and throws with the name of the
 * first id that is missing.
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
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * View binding for <code>item_progressbar_wallpaper.xml</code> layout file.
 */
public final class ItemProgressbarWallpaperBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * ProgressBar
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Container layout
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * loaderText is accepted but not stored. container is the same object as rootView, because
     * bind passes the cast root for both.
     */
    private ItemProgressbarWallpaperBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout container,
            @NonNull TextView loaderText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProgressbarWallpaperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is consulted only for LayoutParams; attaching is done separately below so that
        // bind always receives the inflated root.
        View root = inflater.inflate(R.layout.item_progressbar_wallpaper, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProgressbarWallpaperBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // Breaking out of this labeled block skips the return and reaches the throw, with id still
        // set to the lookup that failed.
        missingId: {
            id = R.id.itemProgressbar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // This cast runs after the progress bar lookup, so a layout missing itemProgressbar
            // reports the missing view before any ClassCastException for a root that is not a
            // RelativeLayout.
            RelativeLayout container = (RelativeLayout) rootView;

            // The loader text must exist for bind to succeed even though no field keeps it.
            id = R.id.loader_text;
            TextView loaderText = rootView.findViewById(id);
            if (loaderText == null) {
                break missingId;
            }

            return new ItemProgressbarWallpaperBinding((RelativeLayout) rootView, progressBar,
                    container, loaderText);
        }
        // Converts the failing numeric id to its resource name so the exception message shows
        // which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
