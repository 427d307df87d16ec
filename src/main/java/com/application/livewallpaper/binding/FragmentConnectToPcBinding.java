/*
 * Binds the connect-to-PC screen layout: connect and disconnect buttons, edit, done and delete
 * controls, a server list and two alternative panels with IP text. inflate creates the layout, and
 * bind resolves seventeen child ids in a fixed order. bind either returns a binding that holds the
 * caller-facing views as final fields or throws, naming the first id that is absent. Several
 * further views must be present for bind to succeed but are not exposed as fields.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class FragmentConnectToPcBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button connectButton;

    /**
     * Typed as TextView, not Button, so callers get only the TextView API on it; doneButton and
     * editButton are the same.
     */
    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final Button disconnectButton;

    @NonNull
    public final LinearLayout disconnectView;

    @NonNull
    public final TextView doneButton;

    @NonNull
    public final TextView editButton;

    /**
     * Exposed as found; the binding does not set an adapter or a layout manager on it.
     */
    @NonNull
    public final RecyclerView serverRecyclerView;

    @NonNull
    public final TextView txtIpConnected;

    @NonNull
    public final TextView txtIpDisconnected;

    /**
     * This field and viewNotConnected are separate panels of different layout types, both required
     * in the layout.
     */
    @NonNull
    public final RelativeLayout viewConnected;

    @NonNull
    public final LinearLayout viewNotConnected;

    /**
     * Receives every view that bind found, in lookup order, with the root passed twice: once as
     * rootView and once as container.
     */
    private FragmentConnectToPcBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container,
            @NonNull Button connectButton, @NonNull TextView deleteButton,
            @NonNull Button disconnectButton, @NonNull LinearLayout disconnectView,
            @NonNull TextView doneButton, @NonNull TextView editButton,
            @NonNull ImageView ivWifiTransfer, @NonNull RecyclerView serverRecyclerView,
            @NonNull RelativeLayout toolbar, @NonNull TextView txt,
            @NonNull TextView txtInstructions, @NonNull TextView txtIpConnected,
            @NonNull TextView txtIpDisconnected, @NonNull TextView txtPleaseMakeSure,
            @NonNull TextView txtThisFeatures, @NonNull TextView txtUploadedImages,
            @NonNull RelativeLayout viewConnected, @NonNull LinearLayout viewNotConnected) {
        // All assignments are final, so a binding always refers to the views of the single tree it
        // was built from.
        this.rootView = rootView;
        this.connectButton = connectButton;
        this.deleteButton = deleteButton;
        this.disconnectButton = disconnectButton;
        this.disconnectView = disconnectView;
        this.doneButton = doneButton;
        this.editButton = editButton;
        this.serverRecyclerView = serverRecyclerView;
        this.txtIpConnected = txtIpConnected;
        this.txtIpDisconnected = txtIpDisconnected;
        this.viewConnected = viewConnected;
        this.viewNotConnected = viewNotConnected;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConnectToPcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater uses parent only to create LayoutParams. The
        // returned view is the layout root itself, which is what bind expects.
        View root = inflater.inflate(R.layout.fragment_connect_to_pc, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and then parent must be non-null or this call
            // throws.
            parent.addView(root);
        }
        // bind does the lookups whether or not the root was attached, so a missing id fails here
        // as well.
        return bind(root);
    }

    @NonNull
    public static FragmentConnectToPcBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // Any break out of this labeled block jumps over the return to the throw, with id still
        // naming the lookup that failed.
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException at once, not the missing-view exception.
            LinearLayout view = (LinearLayout) rootView;

            // The lookups run in alphabetical order of id name, from btn_connect to
            // view_not_connected. If both deleteBtn and view_connected were absent, only deleteBtn
            // would be reported.
            id = R.id.btn_connect;
            // findViewById searches the root and all its descendants; the generic return is cast
            // to Button here, so a view of another class under this id throws ClassCastException.
            Button connectButton = rootView.findViewById(id);
            if (connectButton == null) {
                break missingId;
            }

            id = R.id.deleteBtn;
            TextView deleteButton = rootView.findViewById(id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.disconnect_btn;
            Button disconnectButton = rootView.findViewById(id);
            if (disconnectButton == null) {
                break missingId;
            }

            id = R.id.disconnect_view;
            LinearLayout disconnectView = rootView.findViewById(id);
            if (disconnectView == null) {
                break missingId;
            }

            id = R.id.doneBtn;
            TextView doneButton = rootView.findViewById(id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.editBtn;
            TextView editButton = rootView.findViewById(id);
            if (editButton == null) {
                break missingId;
            }

            // These views (the wifi image, toolbar, txt and the other text views) must exist for
            // bind to succeed even though no field keeps them.
            id = R.id.iv_wifi_transfer;
            ImageView ivWifiTransfer = rootView.findViewById(id);
            if (ivWifiTransfer == null) {
                break missingId;
            }

            id = R.id.server_recyclerview;
            RecyclerView serverRecyclerView = rootView.findViewById(id);
            if (serverRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txt;
            TextView txt = rootView.findViewById(id);
            if (txt == null) {
                break missingId;
            }

            id = R.id.txt_instructions;
            TextView txtInstructions = rootView.findViewById(id);
            if (txtInstructions == null) {
                break missingId;
            }

            id = R.id.txt_ip_connected;
            TextView txtIpConnected = rootView.findViewById(id);
            if (txtIpConnected == null) {
                break missingId;
            }

            id = R.id.txt_ip_disconnected;
            TextView txtIpDisconnected = rootView.findViewById(id);
            if (txtIpDisconnected == null) {
                break missingId;
            }

            id = R.id.txt_please_make_sure;
            TextView txtPleaseMakeSure = rootView.findViewById(id);
            if (txtPleaseMakeSure == null) {
                break missingId;
            }

            id = R.id.txt_this_features;
            TextView txtThisFeatures = rootView.findViewById(id);
            if (txtThisFeatures == null) {
                break missingId;
            }

            id = R.id.txt_uploaded_images;
            TextView txtUploadedImages = rootView.findViewById(id);
            if (txtUploadedImages == null) {
                break missingId;
            }

            id = R.id.view_connected;
            RelativeLayout viewConnected = rootView.findViewById(id);
            if (viewConnected == null) {
                break missingId;
            }

            // This is the last check. Reaching the return means all seventeen lookups found a
            // view.
            id = R.id.view_not_connected;
            LinearLayout viewNotConnected = rootView.findViewById(id);
            if (viewNotConnected == null) {
                break missingId;
            }

            // view is passed twice because the constructor takes the root both as rootView and as
            // container.
            return new FragmentConnectToPcBinding(view, view, connectButton,
                    deleteButton, disconnectButton, disconnectView, doneButton, editButton,
                    ivWifiTransfer, serverRecyclerView, toolbar, txt, txtInstructions,
                    txtIpConnected, txtIpDisconnected, txtPleaseMakeSure, txtThisFeatures,
                    txtUploadedImages, viewConnected, viewNotConnected);
        }
        // Only the first missing id is reported; later ids are never looked up once one fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
