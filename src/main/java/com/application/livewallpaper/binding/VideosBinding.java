/*
 * Binds the fragment_videos layout, rooted at a RelativeLayout: inflate builds the tree and calls
 * bind, bind checks each required child ID in order, and the constructor stores the root and the
 * views that have fields. The child under view_empty is passed to EmptyViewBinding.bind, and the
 * emptyView field holds the object that call returns, not the raw view.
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

public final class VideosBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView doneBtn;

    @NonNull
    public final EmptyViewBinding emptyView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView videosRecyclerView;

    /**
     * panoramaToolbar and txt are passed in but get no field; bind still requires both IDs.
     */
    private VideosBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
            @NonNull TextView doneBtn, @NonNull RelativeLayout panoramaToolbar,
            @NonNull ProgressBar progressBar, @NonNull TextView txt,
            @NonNull RecyclerView videosRecyclerView, @NonNull EmptyViewBinding emptyView) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.doneBtn = doneBtn;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.videosRecyclerView = videosRecyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is attached by hand below; if attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_videos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast of the root to RelativeLayout is deferred to construction, after all lookups.
     */
    @NonNull
    public static VideosBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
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

            id = R.id.panoramaToolbar;
            RelativeLayout panoramaToolbar = rootView.findViewById(id);
            if (panoramaToolbar == null) {
                break missingId;
            }

            // The ID progress_bar feeds the progressBar field and view_empty feeds emptyView, so
            // error messages use the underscore names.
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

            id = R.id.videosRecyclerView;
            RecyclerView videosRecyclerView = rootView.findViewById(id);
            if (videosRecyclerView == null) {
                break missingId;
            }

            id = R.id.view_empty;
            View viewEmpty = rootView.findViewById(id);
            if (viewEmpty == null) {
                break missingId;
            }
            // Runs only after view_empty was found; any exception thrown by this nested bind
            // passes straight out of this method instead of reaching the missing-ID message below.
            EmptyViewBinding emptyView = EmptyViewBinding.bind(viewEmpty);

            return new VideosBinding((RelativeLayout) rootView, cancelBtn, doneBtn, panoramaToolbar,
                    progressBar, txt, videosRecyclerView, emptyView);
        }
        // Example: if doneBtn is absent, cancelBtn is found, the next lookup returns null, and the
        // message names the resource of R.id.doneBtn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
