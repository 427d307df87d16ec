/*
 * Binds the activity_main layout, whose root must be a LinearLayout, to typed fields: inflate
 * creates the tree and passes it to bind, bind finds each of eight required children in turn, and
 * the private constructor stores all of them along with the root. If a child ID is not found, bind
 * throws a NullPointerException naming it, so every field of a built instance is non-null.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.applovin.mediation.ads.MaxAdView;
import com.solidappsinc.turnlivewallpaper.R;

public final class MainActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaxAdView adView;

    @NonNull
    public final FrameLayout fragContainer;

    @NonNull
    public final RelativeLayout galleryBtn;

    @NonNull
    public final LinearLayout linearMenu;

    @NonNull
    public final RelativeLayout mMenuLayout;

    @NonNull
    public final RelativeLayout mainCamBtn;

    @NonNull
    public final View vView;

    @NonNull
    public final RelativeLayout wifiBtn;

    /**
     * Stores every view bind found, one per field, and does nothing else.
     */
    private MainActivityBinding(@NonNull LinearLayout rootView, @NonNull MaxAdView adView,
            @NonNull FrameLayout fragContainer, @NonNull RelativeLayout galleryBtn,
            @NonNull LinearLayout linearMenu, @NonNull RelativeLayout mMenuLayout,
            @NonNull RelativeLayout mainCamBtn, @NonNull View vView,
            @NonNull RelativeLayout wifiBtn) {
        this.rootView = rootView;
        this.adView = adView;
        this.fragContainer = fragContainer;
        this.galleryBtn = galleryBtn;
        this.linearMenu = linearMenu;
        this.mMenuLayout = mMenuLayout;
        this.mainCamBtn = mainCamBtn;
        this.vView = vView;
        this.wifiBtn = wifiBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a tree with no parent and without attaching it; the caller places getRoot itself.
     */
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind can run on the root directly; if attachToParent is
        // true and parent is null, the call to addView fails.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order below, and id tracks the current one; the cast of the root to
     * LinearLayout happens only at construction, so a missing child is reported before a wrong
     * root type.
     */
    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            id = R.id.adView;
            // The view with this ID must really be a MaxAdView in the layout, because the generic
            // findViewById result is cast to that class at assignment.
            MaxAdView adView = rootView.findViewById(id);
            if (adView == null) {
                break missingId;
            }

            // The layout ID is fragContainer2 while the field is fragContainer; a missing view is
            // reported under fragContainer2.
            id = R.id.fragContainer2;
            FrameLayout fragContainer = rootView.findViewById(id);
            if (fragContainer == null) {
                break missingId;
            }

            id = R.id.galleryBtn;
            RelativeLayout galleryBtn = rootView.findViewById(id);
            if (galleryBtn == null) {
                break missingId;
            }

            id = R.id.linearMenu;
            LinearLayout linearMenu = rootView.findViewById(id);
            if (linearMenu == null) {
                break missingId;
            }

            id = R.id.mMenuLayout;
            RelativeLayout mMenuLayout = rootView.findViewById(id);
            if (mMenuLayout == null) {
                break missingId;
            }

            id = R.id.mainCamBtn;
            RelativeLayout mainCamBtn = rootView.findViewById(id);
            if (mainCamBtn == null) {
                break missingId;
            }

            id = R.id.vView;
            View vView = rootView.findViewById(id);
            if (vView == null) {
                break missingId;
            }

            id = R.id.wifiBtn;
            RelativeLayout wifiBtn = rootView.findViewById(id);
            if (wifiBtn == null) {
                break missingId;
            }

            return new MainActivityBinding((LinearLayout) rootView, adView, fragContainer,
                    galleryBtn, linearMenu, mMenuLayout, mainCamBtn, vView, wifiBtn);
        }
        // Example: a layout lacking wifiBtn passes the first seven lookups and breaks with id
        // equal to R.id.wifiBtn, and the message ends with that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
