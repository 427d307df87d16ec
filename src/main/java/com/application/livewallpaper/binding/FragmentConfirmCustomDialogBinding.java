/*
 * Gives typed access to the three views of the confirm dialog layout: its body text and its cancel
 * and confirm buttons. A caller either calls inflate, which builds the layout and hands the new
 * view to bind, or calls bind on a view it already holds. bind looks up each child id in turn. It
 * either returns a binding with every field filled or throws an exception that names the first id
 * it could not find.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class FragmentConfirmCustomDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Body Text
     */
    @NonNull
    public final TextView bodyText;

    /**
     * Cancel Button
     */
    @NonNull
    public final Button cancelButton;

    /**
     * Confirm Button
     */
    @NonNull
    public final Button confirmButton;

    /**
     * Private, so every instance comes from bind, which has already checked that none of these
     * views is null.
     */
    private FragmentConfirmCustomDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView bodyText, @NonNull Button cancelButton,
            @NonNull Button confirmButton) {
        this.rootView = rootView;
        this.bodyText = bodyText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConfirmCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters that suit it;
        // attaching stays false here, so the inflater returns the layout's own top view rather
        // than the parent.
        View root = inflater.inflate(R.layout.fragment_confirm_custom_dialog, parent, false);
        // If attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConfirmCustomDialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this labeled block and skips the return. Control then
        // reaches the throw below, with id still holding the lookup that failed.
        missingId: {
            id = R.id.bodyTxt;
            TextView bodyText = rootView.findViewById(id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            Button cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            Button confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other view type throws
            // ClassCastException before a binding exists.
            return new FragmentConfirmCustomDialogBinding((LinearLayout) rootView, bodyText,
                    cancelButton, confirmButton);
        }
        // getResourceName turns the numeric id into its package:type/name text, so the exception
        // message reads as a name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
