/*
 * Binds the inflated smart-wallpaper screen and keeps the back button, an inner linear layout and
 * the root. inflate produces the view tree and hands it to bind. bind resolves four child IDs in
 * order and throws at the first one missing. The root is not looked up by ID; it is cast.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * ViewBinding for fragment_smart_wallpaper.xml
 */
public final class FragmentSmartWallpaperBinding implements ViewBinding {
    /**
     * This is the same object bind casts from the passed root, and also what it passes as the
     * linearLayout argument.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final LinearLayout linearLayoutLorvemex;

    /**
     * mainToolbar, scrollViewLorvemex and linearLayout are required by bind, but only
     * backBtn and linearLayoutLorvemex are kept with the root.
     */
    private FragmentSmartWallpaperBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
            @NonNull LinearLayout linearLayoutLorvemex, @NonNull RelativeLayout mainToolbar,
            @NonNull ScrollView scrollViewLorvemex, @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.linearLayoutLorvemex = linearLayoutLorvemex;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSmartWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation; attaching is done by hand
        // afterwards, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_smart_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSmartWallpaperBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the thrown message names the failing resource,
        // for example R.id.main_toolbar if the toolbar is absent.
        int id;

        id = R.id.backBtn;
        ImageView backBtn = rootView.findViewById(id);
        if (backBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.linearLayout_lorvemex;
        LinearLayout linearLayoutLorvemex = rootView.findViewById(id);
        if (linearLayoutLorvemex == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.main_toolbar;
        RelativeLayout mainToolbar = rootView.findViewById(id);
        if (mainToolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.scrollView_lorvemex;
        ScrollView scrollViewLorvemex = rootView.findViewById(id);
        if (scrollViewLorvemex == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root has no ID lookup and is taken directly; a root that is not a LinearLayout
        // throws ClassCastException here, and only after the four children are found.
        LinearLayout linearLayout = (LinearLayout) rootView;

        // linearLayout appears twice because the root and the linearLayout argument are the same
        // view.
        return new FragmentSmartWallpaperBinding(
                linearLayout,
                backBtn,
                linearLayoutLorvemex,
                mainToolbar,
                scrollViewLorvemex,
                linearLayout
        );
}
}
