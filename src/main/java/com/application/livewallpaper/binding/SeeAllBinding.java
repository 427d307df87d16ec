/*
 * Binds the inflated see-all screen: three text buttons, a progress bar, a list, a gallery image
 * button, a title, and a nested binding for an included empty-state view. inflate builds the tree
 * and hands it to bind. bind resolves nine IDs in a fixed order and throws at the first one not
 * found, so a returned binding has every field set. The toolbar must exist but is not kept. The
 * empty-state include is handed to EmptyViewBinding.bind, which builds its own binding from that
 * subtree.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * ViewBinding for fragment_see_all.xml
 */
public final class SeeAllBinding implements ViewBinding {
    /**
     * This is obtained by casting the view given to bind, so the layout root must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelBtn;
    @NonNull
    public final TextView deleteBtn;
    @NonNull
    public final TextView editBtn;
    /**
     * A nested binding over the included view found by R.id.empty_view; its child views are
     * reached through it, not through this class.
     */
    @NonNull
    public final EmptyViewBinding emptyView;
    @NonNull
    public final ProgressBar seeAllProgressBar;
    @NonNull
    public final RecyclerView seeAllRecyclerView;
    @NonNull
    public final ImageView toGallertBtn;
    @NonNull
    public final TextView txtTitle;

    /**
     * seeAllToolbar is accepted because bind requires it, but no field stores it.
     */
    private SeeAllBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
            @NonNull TextView deleteBtn, @NonNull TextView editBtn,
            @NonNull EmptyViewBinding emptyView, @NonNull ProgressBar seeAllProgressBar,
            @NonNull RecyclerView seeAllRecyclerView, @NonNull RelativeLayout seeAllToolbar,
            @NonNull ImageView toGallertBtn, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.deleteBtn = deleteBtn;
        this.editBtn = editBtn;
        this.emptyView = emptyView;
        this.seeAllProgressBar = seeAllProgressBar;
        this.seeAllRecyclerView = seeAllRecyclerView;
        this.toGallertBtn = toGallertBtn;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SeeAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is created detached so the parent still supplies layout params; attaching is
        // then explicit and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_see_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeeAllBinding bind(@NonNull View rootView) {
        // id is updated before every lookup so the exception text names the resource that failed,
        // for example R.id.editBtn when the edit button is absent.
        int id;

        id = R.id.cancelBtn;
        TextView cancelBtn = rootView.findViewById(id);
        if (cancelBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.deleteBtn;
        TextView deleteBtn = rootView.findViewById(id);
        if (deleteBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.editBtn;
        TextView editBtn = rootView.findViewById(id);
        if (editBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.empty_view;
        View emptyViewView = rootView.findViewById(id);
        if (emptyViewView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // This runs before the later lookups, so the nested binding is already built even if a
        // following view such as seeAllProgressBar turns out to be missing and bind throws.
        EmptyViewBinding emptyView = EmptyViewBinding.bind(emptyViewView);

        id = R.id.seeAllProgressBar;
        ProgressBar seeAllProgressBar = rootView.findViewById(id);
        if (seeAllProgressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.seeAllRecyclerView;
        RecyclerView seeAllRecyclerView = rootView.findViewById(id);
        if (seeAllRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The toolbar is only checked for presence; the result goes to the constructor, which does
        // not keep it.
        id = R.id.seeAllToolbar;
        RelativeLayout seeAllToolbar = rootView.findViewById(id);
        if (seeAllToolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.toGallertBtn;
        ImageView toGallertBtn = rootView.findViewById(id);
        if (toGallertBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.txtTitle;
        TextView txtTitle = rootView.findViewById(id);
        if (txtTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The LinearLayout cast happens only after all nine lookups succeed; a root of another
        // type throws ClassCastException at this point.
        return new SeeAllBinding(
                (LinearLayout) rootView,
                cancelBtn,
                deleteBtn,
                editBtn,
                emptyView,
                seeAllProgressBar,
                seeAllRecyclerView,
                seeAllToolbar,
                toGallertBtn,
                txtTitle
        );
}
}
