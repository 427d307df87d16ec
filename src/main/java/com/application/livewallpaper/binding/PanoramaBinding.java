/*
 * Binds the inflated panorama screen and holds its buttons, list and progress bar, plus a nested
 * binding for the included empty-state view. inflate builds the tree and passes it to bind. bind
 * checks seven IDs in order inside a labeled block, and the first missing one breaks out to a
 * single throw. The included view is handed on to EmptyViewBinding.bind, so its own children are
 * resolved there.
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

/**
 * ViewBinding class for fragment_panorama.xml
 */
public final class PanoramaBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView doneBtn;

    @NonNull
    public final RecyclerView panoramaRecyclerView;

    @NonNull
    public final ProgressBar progressBarPano;

    /**
     * Binding of the included empty-state view
     */
    @NonNull
    public final EmptyViewBinding viewEmpty;

    /**
     * bind must find panoramaToolbar and txt to reach this constructor, but neither is stored as a
     * field.
     */
    private PanoramaBinding(@NonNull RelativeLayout root, @NonNull TextView cancelBtn,
                            @NonNull TextView doneBtn, @NonNull RecyclerView panoramaRecyclerView,
                            @NonNull RelativeLayout panoramaToolbar, @NonNull ProgressBar progressBarPano,
                            @NonNull TextView txt, @NonNull EmptyViewBinding viewEmpty) {
        this.root = root;
        this.cancelBtn = cancelBtn;
        this.doneBtn = doneBtn;
        this.panoramaRecyclerView = panoramaRecyclerView;
        this.progressBarPano = progressBarPano;
        this.viewEmpty = viewEmpty;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static PanoramaBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached so the parent's layout params are still used; with
        // attachToParent true, the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_panorama, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanoramaBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the last ID tried; if progress_bar_pano is absent, id is
        // R.id.progress_bar_pano and the message names it.
        missingId: {
            id = R.id.cancelBtn;
            TextView cancelBtn = rootView.findViewById(id);
            if (cancelBtn == null) break missingId;

            id = R.id.doneBtn;
            TextView doneBtn = rootView.findViewById(id);
            if (doneBtn == null) break missingId;

            id = R.id.panoramaRecyclerView;
            RecyclerView panoramaRecyclerView = rootView.findViewById(id);
            if (panoramaRecyclerView == null) break missingId;

            id = R.id.panoramaToolbar;
            RelativeLayout panoramaToolbar = rootView.findViewById(id);
            if (panoramaToolbar == null) break missingId;

            id = R.id.progress_bar_pano;
            ProgressBar progressBarPano = rootView.findViewById(id);
            if (progressBarPano == null) break missingId;

            id = R.id.txt;
            TextView txt = rootView.findViewById(id);
            if (txt == null) break missingId;

            id = R.id.view_empty;
            View viewEmpty = rootView.findViewById(id);
            if (viewEmpty == null) break missingId;
            // Only the include's root is checked here; resolving its children is left to
            // EmptyViewBinding.bind, which runs before the outer binding is built.
            EmptyViewBinding viewEmptyBinding = EmptyViewBinding.bind(viewEmpty);

            // The cast requires the layout root to be a RelativeLayout; otherwise
            // ClassCastException is thrown after every lookup has succeeded.
            return new PanoramaBinding((RelativeLayout) rootView, cancelBtn, doneBtn,
                    panoramaRecyclerView, panoramaToolbar, progressBarPano, txt, viewEmptyBinding);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
