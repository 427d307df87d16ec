/*
 * Binds the gallery screen layout: a recycler view inside a swipe-to-refresh container, a progress
 * bar, a reload area, a title and two image controls. inflate creates the view tree and delegates
 * to bind. bind requires ten ids, checking them in alphabetical order, and throws with the first
 * absent one's name. On success the binding exposes seven of those views as final fields beside
 * the RelativeLayout root.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class FragmentGalleryBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * An ImageView, so any click handling or image changes are left to the caller.
     */
    @NonNull
    public final ImageView cancelWallpaper;

    @NonNull
    public final ProgressBar galleryProgBar;

    @NonNull
    public final RecyclerView galleryRecyclerView;

    /**
     * Typed as RelativeLayout, so the layout must declare this id as a RelativeLayout or a
     * subclass.
     */
    @NonNull
    public final RelativeLayout reload;

    /**
     * The androidx SwipeRefreshLayout under this id; callers attach refresh listeners to it
     * themselves.
     */
    @NonNull
    public final SwipeRefreshLayout swiperefresh;

    /**
     * Kept under its id's exact spelling, as the field name matches the id
     * switchlWallpaperTypeBtn.
     */
    @NonNull
    public final ImageView switchlWallpaperTypeBtn;

    @NonNull
    public final TextView txtGalleryTitle;

    /**
     * Takes all ten looked-up views plus the root. modemMini, noInternetTxt and toolbar are
     * accepted but not assigned to fields.
     */
    private FragmentGalleryBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView cancelWallpaper, @NonNull ProgressBar galleryProgBar,
            @NonNull RecyclerView galleryRecyclerView, @NonNull ImageView modemMini,
            @NonNull TextView noInternetTxt, @NonNull RelativeLayout reload,
            @NonNull SwipeRefreshLayout swiperefresh,
            @NonNull ImageView switchlWallpaperTypeBtn, @NonNull RelativeLayout toolbar,
            @NonNull TextView txtGalleryTitle) {
        this.rootView = rootView;
        this.cancelWallpaper = cancelWallpaper;
        this.galleryProgBar = galleryProgBar;
        this.galleryRecyclerView = galleryRecyclerView;
        this.reload = reload;
        this.swiperefresh = swiperefresh;
        this.switchlWallpaperTypeBtn = switchlWallpaperTypeBtn;
        this.txtGalleryTitle = txtGalleryTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to derive LayoutParams; attachToRoot is false, so the returned view
        // is the layout root that bind needs.
        View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGalleryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // Any failed check breaks out of this labeled block with id naming that lookup, which
        // skips the return and reaches the throw.
        missingId: {
            id = R.id.cancelWallpaper;
            ImageView cancelWallpaper = rootView.findViewById(id);
            if (cancelWallpaper == null) {
                break missingId;
            }

            id = R.id.galleryProgBar;
            ProgressBar galleryProgBar = rootView.findViewById(id);
            if (galleryProgBar == null) {
                break missingId;
            }

            id = R.id.galleryRecyclerView;
            RecyclerView galleryRecyclerView = rootView.findViewById(id);
            if (galleryRecyclerView == null) {
                break missingId;
            }

            // This view and no_internet_txt are required for bind to succeed even though no field
            // keeps them.
            id = R.id.modem_mini;
            ImageView modemMini = rootView.findViewById(id);
            if (modemMini == null) {
                break missingId;
            }

            id = R.id.no_internet_txt;
            TextView noInternetTxt = rootView.findViewById(id);
            if (noInternetTxt == null) {
                break missingId;
            }

            id = R.id.reload;
            RelativeLayout reload = rootView.findViewById(id);
            if (reload == null) {
                break missingId;
            }

            // The generic findViewById result is cast to SwipeRefreshLayout on assignment, so a
            // different class under this id throws ClassCastException.
            id = R.id.swiperefresh;
            SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
            if (swiperefresh == null) {
                break missingId;
            }

            id = R.id.switchlWallpaperTypeBtn;
            ImageView switchlWallpaperTypeBtn = rootView.findViewById(id);
            if (switchlWallpaperTypeBtn == null) {
                break missingId;
            }

            // Every layout bound here must contain an id named toolbar of type RelativeLayout.
            id = R.id.toolbar;
            RelativeLayout toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txtGalleryTitle;
            TextView txtGalleryTitle = rootView.findViewById(id);
            if (txtGalleryTitle == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout; this happens only after all ten lookups succeed,
            // so a missing id is reported before a wrong root type.
            return new FragmentGalleryBinding((RelativeLayout) rootView, cancelWallpaper,
                    galleryProgBar, galleryRecyclerView, modemMini, noInternetTxt, reload,
                    swiperefresh, switchlWallpaperTypeBtn, toolbar, txtGalleryTitle);
        }
        // For example, a layout lacking galleryProgBar fails at the second check, and the message
        // names galleryProgBar even if later ids are also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
