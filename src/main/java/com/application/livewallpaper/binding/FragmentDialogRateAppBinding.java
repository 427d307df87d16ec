/*
 * Binds the rate-app dialog layout: a close image, title texts, a rating bar, a feedback text
 * field and a submit button. inflate builds the layout and passes its root to bind, which checks
 * eight ids in alphabetical order. bind returns a binding whose rootView is the layout's top
 * RelativeLayout, or throws with the resource name of the first id it could not find.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class FragmentDialogRateAppBinding implements ViewBinding {

    /**
     * The dialog's top view; bind casts the given root to RelativeLayout, so the layout must start
     * with one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeButtonImage;

    @NonNull
    public final TextView feedbackTitleText;

    @NonNull
    public final TextView rateTitleText;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextView titleText;

    /**
     * Exposed as found; the binding sets no rating or listener on it.
     */
    @NonNull
    public final RatingBar ratingBar;

    /**
     * Holds the user's feedback text; the binding only hands over the view and reads nothing from
     * it.
     */
    @NonNull
    public final EditText feedbackEditText;

    /**
     * dialogFragmentContainerRelativeLayout is accepted here but not kept as a field; the other
     * arguments map one to one onto the fields below.
     */
    private FragmentDialogRateAppBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView closeButtonImage, @NonNull TextView feedbackTitleText,
            @NonNull LinearLayout dialogFragmentContainerRelativeLayout,
            @NonNull TextView rateTitleText, @NonNull Button submitButton,
            @NonNull TextView titleText, @NonNull RatingBar ratingBar,
            @NonNull EditText feedbackEditText) {
        this.rootView = rootView;
        this.closeButtonImage = closeButtonImage;
        this.feedbackTitleText = feedbackTitleText;
        this.rateTitleText = rateTitleText;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.ratingBar = ratingBar;
        this.feedbackEditText = feedbackEditText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogRateAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only LayoutParams here. Attaching, if requested, is done explicitly
        // below so that bind always receives the inflated root.
        View root = inflater.inflate(R.layout.fragment_dialog_rate_app, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogRateAppBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // A break from any check leaves this labeled block with id set to the missing view's id,
        // and control falls through to the throw.
        missingId: {
            id = R.id.closeButtonImageView;
            ImageView closeButtonImage = rootView.findViewById(id);
            if (closeButtonImage == null) {
                break missingId;
            }

            id = R.id.dialogFeedbackTitleTextView;
            TextView feedbackTitleText = rootView.findViewById(id);
            if (feedbackTitleText == null) {
                break missingId;
            }

            // The view under this id is assigned to a LinearLayout variable, so the layout must
            // declare a LinearLayout or a subclass there, or the assignment throws
            // ClassCastException.
            id = R.id.dialogFragmentContainerRelativeLayout;
            LinearLayout dialogFragmentContainerRelativeLayout = rootView.findViewById(id);
            if (dialogFragmentContainerRelativeLayout == null) {
                break missingId;
            }

            id = R.id.dialogRateTitleTextView;
            TextView rateTitleText = rootView.findViewById(id);
            if (rateTitleText == null) {
                break missingId;
            }

            id = R.id.dialogSubmitButton;
            Button submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.dialogTitleTextView;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // findViewById searches the whole subtree under the root, so the rating bar may be
            // nested at any depth.
            id = R.id.ratingBar;
            RatingBar ratingBar = rootView.findViewById(id);
            if (ratingBar == null) {
                break missingId;
            }

            // Final lookup. After it succeeds, the return below runs and the throw is skipped.
            id = R.id.ratingFeedbackEditText;
            EditText feedbackEditText = rootView.findViewById(id);
            if (feedbackEditText == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; a root of any other type throws
            // ClassCastException instead of returning.
            return new FragmentDialogRateAppBinding((RelativeLayout) rootView, closeButtonImage,
                    feedbackTitleText, dialogFragmentContainerRelativeLayout, rateTitleText,
                    submitButton, titleText, ratingBar, feedbackEditText);
        }
        // Reached only through a break, so id always names the first missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
