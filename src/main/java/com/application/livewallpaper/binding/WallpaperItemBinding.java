/*
 * Binds one inflated wallpaper grid item and exposes a thumbnail, a type icon, a selection
 * checkbox, overlays and a foreground view. inflate creates the item and hands it to bind. bind
 * resolves six child IDs inside a labeled block and breaks out at the first missing one to a
 * single throw that names it. The root serves twice, as the binding root and as the container
 * field, both the same RelativeLayout.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;

/**
 * ViewBinding class for wallpaper_item_.xml
 */
public final class WallpaperItemBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView icWallpaperType;

    /**
     * Root container (same view as 'root')
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RoundedImageView roundedThumbnailImg;

    @NonNull
    public final CheckBox uncheckedCircle;

    @NonNull
    public final ImageView vipOverlay;

    @NonNull
    public final ImageView wallpaperActive;

    @NonNull
    public final View wallpaperForegroundView;

    /**
     * root and container receive the same argument from bind, so either reference gives the item's
     * top view.
     */
    private WallpaperItemBinding(@NonNull RelativeLayout root, @NonNull ImageView icWallpaperType,
            @NonNull RelativeLayout container, @NonNull RoundedImageView roundedThumbnailImg,
            @NonNull CheckBox uncheckedCircle, @NonNull ImageView vipOverlay,
            @NonNull ImageView wallpaperActive, @NonNull View wallpaperForegroundView) {
        this.root = root;
        this.icWallpaperType = icWallpaperType;
        this.container = container;
        this.roundedThumbnailImg = roundedThumbnailImg;
        this.uncheckedCircle = uncheckedCircle;
        this.vipOverlay = vipOverlay;
        this.wallpaperActive = wallpaperActive;
        this.wallpaperForegroundView = wallpaperForegroundView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static WallpaperItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The item is inflated detached so the parent's layout params apply, then attached by hand
        // when asked; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.wallpaper_item_, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallpaperItemBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id holding the last ID tried; if vipOverlay is absent, id is
        // R.id.vipOverlay and the message names that resource.
        missingId: {
            id = R.id.ic_wallpaper_type;
            ImageView icWallpaperType = rootView.findViewById(id);
            if (icWallpaperType == null) {
                break missingId;
            }

            // The cast sits between lookups, so a root that is not a RelativeLayout throws
            // ClassCastException after ic_wallpaper_type is found but before the remaining views
            // are checked.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.roundedThumbnailImg;
            RoundedImageView roundedThumbnailImg = rootView.findViewById(id);
            if (roundedThumbnailImg == null) {
                break missingId;
            }

            id = R.id.uncheckedCircle;
            CheckBox uncheckedCircle = rootView.findViewById(id);
            if (uncheckedCircle == null) {
                break missingId;
            }

            id = R.id.vipOverlay;
            ImageView vipOverlay = rootView.findViewById(id);
            if (vipOverlay == null) {
                break missingId;
            }

            id = R.id.wallpaper_active;
            ImageView wallpaperActive = rootView.findViewById(id);
            if (wallpaperActive == null) {
                break missingId;
            }

            // This view is checked last, so the message names it only when every other view is
            // present.
            id = R.id.wallpaperForegroundView;
            View wallpaperForegroundView = rootView.findViewById(id);
            if (wallpaperForegroundView == null) {
                break missingId;
            }

            // container is passed twice, filling both the root and the container parameters.
            return new WallpaperItemBinding(container, icWallpaperType,
                    container, roundedThumbnailImg, uncheckedCircle, vipOverlay,
                    wallpaperActive, wallpaperForegroundView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
