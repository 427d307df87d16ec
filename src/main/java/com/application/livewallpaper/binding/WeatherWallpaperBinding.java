/*
 * Binds the fragment_weather_wallpaper layout, rooted at a RelativeLayout, to typed fields:
 * inflate builds and optionally attaches the tree, bind requires each of six child IDs in turn,
 * and the constructor keeps the root and five of those views. If an ID is missing, bind throws a
 * NullPointerException naming it, so no field is ever null.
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

public final class WeatherWallpaperBinding implements ViewBinding {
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
    public final RecyclerView weatherRecyclerView;

    /**
     * wifiNetworkToolbar is received but not stored; bind still requires wifi_network_toolbar to
     * exist.
     */
    private WeatherWallpaperBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
            @NonNull TextView done, @NonNull Spinner freqSpinner, @NonNull Spinner modeSpinner,
            @NonNull RecyclerView weatherRecyclerView, @NonNull RelativeLayout wifiNetworkToolbar) {
        this.rootView = rootView;
        this.backImg = backImg;
        this.done = done;
        this.freqSpinner = freqSpinner;
        this.modeSpinner = modeSpinner;
        this.weatherRecyclerView = weatherRecyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherWallpaperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated detached so bind sees the root itself; if attachToParent is true
        // and parent is null, addView throws.
        View root = inflater.inflate(R.layout.fragment_weather_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * freq_spinner and mode_spinner are stored as freqSpinner and modeSpinner, so messages use the
     * underscore IDs; the root is cast to RelativeLayout only when the instance is constructed.
     */
    @NonNull
    public static WeatherWallpaperBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            id = R.id.backImg;
            ImageView backImg = rootView.findViewById(id);
            if (backImg == null) {
                break missingId;
            }

            id = R.id.done;
            TextView done = rootView.findViewById(id);
            if (done == null) {
                break missingId;
            }

            id = R.id.freq_spinner;
            Spinner freqSpinner = rootView.findViewById(id);
            if (freqSpinner == null) {
                break missingId;
            }

            id = R.id.mode_spinner;
            Spinner modeSpinner = rootView.findViewById(id);
            if (modeSpinner == null) {
                break missingId;
            }

            id = R.id.weatherRecyclerView;
            RecyclerView weatherRecyclerView = rootView.findViewById(id);
            if (weatherRecyclerView == null) {
                break missingId;
            }

            id = R.id.wifi_network_toolbar;
            // Last check; a layout lacking only this toolbar still fails, even though no field
            // refers to it.
            RelativeLayout wifiNetworkToolbar = rootView.findViewById(id);
            if (wifiNetworkToolbar == null) {
                break missingId;
            }

            return new WeatherWallpaperBinding((RelativeLayout) rootView, backImg, done, freqSpinner,
                    modeSpinner, weatherRecyclerView, wifiNetworkToolbar);
        }
        // Example: if weatherRecyclerView is missing, four lookups succeed, id stays
        // R.id.weatherRecyclerView, and getResourceName supplies its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
