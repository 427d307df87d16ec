/*
 * Turns the activity_become_vip_4 layout into typed view references: inflate builds the view tree
 * and hands its root to bind, bind looks up each required child ID in a fixed order under that
 * root, and the private constructor keeps the root plus eight of those children in final fields.
 * If the layout lacks any looked-up ID, bind throws a NullPointerException naming that ID, so no
 * instance ever holds a null view. A built instance only exposes the views and holds no other
 * state.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

public final class BecomeVipBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind receives it from the caller or from
     * inflate and casts it to ConstraintLayout before any child lookup.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public fields are set once in the constructor and are never null, because bind builds no
     * instance when a lookup fails.
     */
    @NonNull
    public final Button becomeVip1;

    @NonNull
    public final Button button3;

    @NonNull
    public final ImageView imageCrown;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final SwitchCompat switchFreeTrial;

    @NonNull
    public final TextView textViewMainDesc;

    @NonNull
    public final TextView textViewSubDesc;

    @NonNull
    public final VideoView videoView2;

    /**
     * Receives every view bind looked up, with the root passed twice (as rootView and rootLayout),
     * but stores only the root and the public fields; the other parameters are still required by
     * bind, so deleting their IDs from the layout makes bind throw.
     */
    private BecomeVipBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
            @NonNull Button becomeVip1,
            @NonNull Button button3, @NonNull ConstraintLayout constraintLayout7,
            @NonNull ImageView imageCrown, @NonNull ImageView imageView11, @NonNull ImageView imageView6,
            @NonNull ConstraintLayout linearLayout3, @NonNull LinearLayout linearLayout5,
            @NonNull LinearLayout linearLayoutPrivacyPolicy, @NonNull SwitchCompat switchFreeTrial,
            @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView22,
            @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView textView25,
            @NonNull TextView textView26, @NonNull TextView textView30, @NonNull TextView textViewBenif,
            @NonNull TextView textViewBenif1, @NonNull TextView textViewBenif2,
            @NonNull TextView textViewBenif3, @NonNull TextView textViewBenif4,
            @NonNull TextView textViewMainDesc, @NonNull TextView textViewPriceBot,
            @NonNull TextView textViewSubDesc, @NonNull VideoView videoView2) {
        this.rootView = rootView;
        this.becomeVip1 = becomeVip1;
        this.button3 = button3;
        this.imageCrown = imageCrown;
        this.imageView11 = imageView11;
        this.switchFreeTrial = switchFreeTrial;
        this.textViewMainDesc = textViewMainDesc;
        this.textViewSubDesc = textViewSubDesc;
        this.videoView2 = videoView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Calls the three-argument inflate with no parent and attachToParent false, so the caller must
     * place getRoot into a hierarchy itself.
     */
    @NonNull
    public static BecomeVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static BecomeVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; a non-null parent still lets
        // LayoutInflater build the root's layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_become_vip_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing view throws while the root is already inside
        // parent.
        return bind(root);
    }

    /**
     * Walks the child IDs in the order written below and keeps the last tried ID in id; a null
     * lookup breaks out of the labelled block to the throw, and only a full pass reaches the
     * constructor call.
     */
    @NonNull
    public static BecomeVipBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root of another type fails with
        // ClassCastException rather than a missing-view error.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            id = R.id.becomeVip1;
            Button becomeVip1 = rootView.findViewById(id);
            if (becomeVip1 == null) {
                break missingId;
            }

            id = R.id.button3;
            Button button3 = rootView.findViewById(id);
            if (button3 == null) {
                break missingId;
            }

            id = R.id.constraintLayout7;
            ConstraintLayout constraintLayout7 = rootView.findViewById(id);
            if (constraintLayout7 == null) {
                break missingId;
            }

            id = R.id.imageCrown;
            ImageView imageCrown = rootView.findViewById(id);
            if (imageCrown == null) {
                break missingId;
            }

            id = R.id.imageView11;
            ImageView imageView11 = rootView.findViewById(id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = rootView.findViewById(id);
            if (imageView6 == null) {
                break missingId;
            }

            // findViewById is generic, so each result is cast to the declared type at assignment;
            // here the view with ID linearLayout3 must be a ConstraintLayout, or a
            // ClassCastException is thrown instead of a missing-view error.
            id = R.id.linearLayout3;
            ConstraintLayout linearLayout3 = rootView.findViewById(id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.linearLayout5;
            LinearLayout linearLayout5 = rootView.findViewById(id);
            if (linearLayout5 == null) {
                break missingId;
            }

            id = R.id.linearLayoutPrivacyPolicy;
            LinearLayout linearLayoutPrivacyPolicy = rootView.findViewById(id);
            if (linearLayoutPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.switchFreeTrial;
            SwitchCompat switchFreeTrial = rootView.findViewById(id);
            if (switchFreeTrial == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = rootView.findViewById(id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = rootView.findViewById(id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.textView22;
            TextView textView22 = rootView.findViewById(id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = rootView.findViewById(id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView24;
            TextView textView24 = rootView.findViewById(id);
            if (textView24 == null) {
                break missingId;
            }

            id = R.id.textView25;
            TextView textView25 = rootView.findViewById(id);
            if (textView25 == null) {
                break missingId;
            }

            id = R.id.textView26;
            TextView textView26 = rootView.findViewById(id);
            if (textView26 == null) {
                break missingId;
            }

            id = R.id.textView30;
            TextView textView30 = rootView.findViewById(id);
            if (textView30 == null) {
                break missingId;
            }

            id = R.id.textViewBenif;
            TextView textViewBenif = rootView.findViewById(id);
            if (textViewBenif == null) {
                break missingId;
            }

            id = R.id.textViewBenif1;
            TextView textViewBenif1 = rootView.findViewById(id);
            if (textViewBenif1 == null) {
                break missingId;
            }

            id = R.id.textViewBenif2;
            TextView textViewBenif2 = rootView.findViewById(id);
            if (textViewBenif2 == null) {
                break missingId;
            }

            id = R.id.textViewBenif3;
            TextView textViewBenif3 = rootView.findViewById(id);
            if (textViewBenif3 == null) {
                break missingId;
            }

            id = R.id.textViewBenif4;
            TextView textViewBenif4 = rootView.findViewById(id);
            if (textViewBenif4 == null) {
                break missingId;
            }

            id = R.id.textViewMainDesc;
            TextView textViewMainDesc = rootView.findViewById(id);
            if (textViewMainDesc == null) {
                break missingId;
            }

            id = R.id.textViewPriceBot;
            TextView textViewPriceBot = rootView.findViewById(id);
            if (textViewPriceBot == null) {
                break missingId;
            }

            id = R.id.textViewSubDesc;
            TextView textViewSubDesc = rootView.findViewById(id);
            if (textViewSubDesc == null) {
                break missingId;
            }

            id = R.id.videoView2;
            VideoView videoView2 = rootView.findViewById(id);
            if (videoView2 == null) {
                break missingId;
            }

            // Reached only when all 27 lookups succeeded; rootLayout fills both the rootView and
            // rootLayout parameters.
            return new BecomeVipBinding(rootLayout, rootLayout, becomeVip1, button3,
                    constraintLayout7, imageCrown, imageView11, imageView6, linearLayout3,
                    linearLayout5, linearLayoutPrivacyPolicy, switchFreeTrial, textView15, textView16,
                    textView22, textView23, textView24, textView25, textView26, textView30,
                    textViewBenif, textViewBenif1, textViewBenif2, textViewBenif3, textViewBenif4,
                    textViewMainDesc, textViewPriceBot, textViewSubDesc, videoView2);
        }
        // id still holds the ID whose lookup returned null. For example, if imageCrown is absent,
        // becomeVip1, button3 and constraintLayout7 were found and id equals R.id.imageCrown;
        // getResourceName gives it in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull contract of bind and of both
        // inflate methods; the message is the fixed prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
