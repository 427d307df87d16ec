/*
 * Binds the inflated random-wallpaper screen and exposes a back image, a done text, two spinners
 * and a list. inflate creates the tree and hands it to bind. bind looks up six IDs in order and
 * throws on the first missing one. The toolbar is required but only checked, not kept. Each field
 * is assigned once in the private constructor, which only bind calls, so a returned binding never
 * holds a null view.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * ViewBinding for fragment_random_wallpaper.xml
 */
public final class RandomWallpaperBinding implements ViewBinding {
    /**
     * This comes from the view passed to bind by a cast, not by an ID lookup, so the layout root
     * must be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backImg;
    @NonNull
    public final TextView done;
    @NonNull
    public final Spinner freqSpinner;
    @NonNull
    public final Spinner modeSpinner;
    @NonNull
    public final RecyclerView randomRecyclerView;

    /**
     * wifiNetworkToolbar is accepted only to match what bind verified; no field holds it.
     */
    private RandomWallpaperBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
            @NonNull TextView done, @NonNull Spinner freqSpinner, @NonNull Spinner modeSpinner,
            @NonNull RecyclerView randomRecyclerView, @NonNull RelativeLayout wifiNetworkToolbar) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.done = done;
        this.freqSpinner = freqSpinner;
        this.modeSpinner = modeSpinner;
        this.randomRecyclerView = randomRecyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RandomWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides layout params while the view is created detached, and addView then
        // attaches it when asked; attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.fragment_random_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RandomWallpaperBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the exception can name the exact missing resource, for
        // instance R.id.mode_spinner if only the mode spinner is absent.
        int id;

        id = R.id.backImg;
        ImageView backImg = rootView.findViewById(id);
        if (backImg == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.done;
        TextView done = rootView.findViewById(id);
        if (done == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.freq_spinner;
        Spinner freqSpinner = rootView.findViewById(id);
        if (freqSpinner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.mode_spinner;
        Spinner modeSpinner = rootView.findViewById(id);
        if (modeSpinner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.randomRecyclerView;
        RecyclerView randomRecyclerView = rootView.findViewById(id);
        if (randomRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The toolbar is checked last, so a layout missing both a spinner and the toolbar reports
        // the spinner.
        id = R.id.wifi_network_toolbar;
        RelativeLayout wifiNetworkToolbar = rootView.findViewById(id);
        if (wifiNetworkToolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast runs only after all six children are found; a root of another type throws
        // ClassCastException here.
        return new RandomWallpaperBinding(
                (RelativeLayout) rootView,
                backImg,
                done,
                freqSpinner,
                modeSpinner,
                randomRecyclerView,
                wifiNetworkToolbar
        );
}
}
