/*
 * Binds the wifi network list item: a LinearLayout root, exposed both as rootView and as
 * container, that holds the network name text. inflate creates the layout and calls bind. bind
 * casts the root before looking up the name view, then either returns the binding or throws with
 * the missing id's resource name.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class ItemWifiNetworkBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView, so changes through either reference affect the same view.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView wifiName;

    /**
     * Private; instances come only from bind, which passes the cast root for both rootView and
     * container.
     */
    private ItemWifiNetworkBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull TextView wifiName) {
        this.rootView = rootView;
        this.container = container;
        this.wifiName = wifiName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only LayoutParams; attaching is done explicitly so that bind receives
        // the item root.
        View root = inflater.inflate(R.layout.item_wifi_network, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWifiNetworkBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out here with id still set, so control falls to the throw.
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException even if wifi_name exists.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.wifi_name;
            TextView wifiName = rootView.findViewById(id);
            if (wifiName == null) {
                break missingId;
            }

            // The root is cast again here, and the result is the same object as container.
            return new ItemWifiNetworkBinding((LinearLayout) rootView, container, wifiName);
        }
        // Only wifi_name can be missing at this point, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
