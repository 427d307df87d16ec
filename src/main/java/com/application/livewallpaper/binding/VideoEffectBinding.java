/*
 * Maps the fragment_video_effect layout, rooted at a RelativeLayout, onto typed fields: inflate
 * builds the tree and calls bind, bind looks up each required child ID in a fixed order, and the
 * constructor keeps the root plus the views that have fields. The views include a
 * VideoPlayerGLSurfaceView, a RangeSlider and a SeekbarCustomView, so their classes must match
 * those declared in the layout or the casts in bind fail. A missing ID ends bind with a
 * NullPointerException that names it.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.application.livewallpaper.SeekbarCustomView;
import com.solidappsinc.turnlivewallpaper.R;
import com.lormelio.videorangeslider.RangeSlider;

import org.wysaid.view.VideoPlayerGLSurfaceView;

public final class VideoEffectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * cancelBtn and trimVidBtn are typed as TextView, so any TextView subclass with those IDs
     * satisfies bind.
     */
    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final VideoPlayerGLSurfaceView editVv;

    @NonNull
    public final ProgressBar effectProgressBar;

    @NonNull
    public final LinearLayout framesLinearView;

    @NonNull
    public final HorizontalScrollView horizontalScrollView;

    @NonNull
    public final ImageView icFilterBtn;

    @NonNull
    public final ImageView icSpeedBtn;

    @NonNull
    public final LinearLayout linearIcons;

    @NonNull
    public final LinearLayout menuLinearLayout;

    @NonNull
    public final RangeSlider rangeSlider;

    @NonNull
    public final RelativeLayout relSpeedLayout;

    @NonNull
    public final SeekbarCustomView seekbarView;

    @NonNull
    public final TextView trimVidBtn;

    /**
     * Field for the child whose ID is view; its declared type is plain View, so a widget of any
     * class with that ID satisfies bind.
     */
    @NonNull
    public final View view;

    /**
     * Receives every view bind found, but only some are kept in fields. Views with no field here
     * (editVidToolbar, rootLayout, textView5, txt, vidSurfaceLinearLayout) are
     * still looked up, so removing one from the layout makes bind throw.
     */
    private VideoEffectBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBtn,
            @NonNull RelativeLayout editVidToolbar, @NonNull VideoPlayerGLSurfaceView editVv,
            @NonNull ProgressBar effectProgressBar, @NonNull LinearLayout framesLinearView,
            @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView icFilterBtn,
            @NonNull ImageView icSpeedBtn, @NonNull LinearLayout linearIcons,
            @NonNull LinearLayout menuLinearLayout, @NonNull RangeSlider rangeSlider,
            @NonNull RelativeLayout relSpeedLayout, @NonNull RelativeLayout rootLayout,
            @NonNull SeekbarCustomView seekbarView, @NonNull TextView textView5,
            @NonNull TextView trimVidBtn, @NonNull TextView txt,
            @NonNull LinearLayout vidSurfaceLinearLayout, @NonNull View view) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.editVv = editVv;
        this.effectProgressBar = effectProgressBar;
        this.framesLinearView = framesLinearView;
        this.horizontalScrollView = horizontalScrollView;
        this.icFilterBtn = icFilterBtn;
        this.icSpeedBtn = icSpeedBtn;
        this.linearIcons = linearIcons;
        this.menuLinearLayout = menuLinearLayout;
        this.rangeSlider = rangeSlider;
        this.relSpeedLayout = relSpeedLayout;
        this.seekbarView = seekbarView;
        this.trimVidBtn = trimVidBtn;
        this.view = view;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No one-argument overload is declared, so callers always pass parent and attachToParent;
     * passing true with a null parent fails at addView.
     */
    @NonNull
    public static VideoEffectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept out of the inflater call so that the root reaches bind unchanged; a
        // non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_video_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order matters for error reporting: the first absent ID below is the one named, even if later
     * IDs are missing too.
     */
    @NonNull
    public static VideoEffectBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            id = R.id.cancelBtn;
            TextView cancelBtn = rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.editVidToolbar;
            RelativeLayout editVidToolbar = rootView.findViewById(id);
            if (editVidToolbar == null) {
                break missingId;
            }

            id = R.id.editVv;
            VideoPlayerGLSurfaceView editVv = rootView.findViewById(id);
            if (editVv == null) {
                break missingId;
            }

            id = R.id.effectProgressBar;
            ProgressBar effectProgressBar = rootView.findViewById(id);
            if (effectProgressBar == null) {
                break missingId;
            }

            id = R.id.framesLinearView;
            LinearLayout framesLinearView = rootView.findViewById(id);
            if (framesLinearView == null) {
                break missingId;
            }

            id = R.id.horizontalScrollView;
            HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
            if (horizontalScrollView == null) {
                break missingId;
            }

            // IDs written with underscores (ic_filterBtn, ic_speedBtn, linear_icons, range_slider,
            // rel_speedLayout, seekbar_view) feed camelCase fields, and error messages use the
            // underscore form.
            id = R.id.ic_filterBtn;
            ImageView icFilterBtn = rootView.findViewById(id);
            if (icFilterBtn == null) {
                break missingId;
            }

            id = R.id.ic_speedBtn;
            ImageView icSpeedBtn = rootView.findViewById(id);
            if (icSpeedBtn == null) {
                break missingId;
            }

            id = R.id.linear_icons;
            LinearLayout linearIcons = rootView.findViewById(id);
            if (linearIcons == null) {
                break missingId;
            }

            id = R.id.menuLinearLayout;
            LinearLayout menuLinearLayout = rootView.findViewById(id);
            if (menuLinearLayout == null) {
                break missingId;
            }

            id = R.id.range_slider;
            // RangeSlider, and below it SeekbarCustomView and VideoPlayerGLSurfaceView, are not
            // android.widget classes; the layout must declare views of these exact classes, or the
            // assignment throws ClassCastException.
            RangeSlider rangeSlider = rootView.findViewById(id);
            if (rangeSlider == null) {
                break missingId;
            }

            id = R.id.rel_speedLayout;
            RelativeLayout relSpeedLayout = rootView.findViewById(id);
            if (relSpeedLayout == null) {
                break missingId;
            }

            // This cast sits between lookups, so a root that is not a RelativeLayout throws
            // ClassCastException only after the first twelve lookups succeed; if one of those
            // views is missing, the NullPointerException comes first.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.seekbar_view;
            SeekbarCustomView seekbarView = rootView.findViewById(id);
            if (seekbarView == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = rootView.findViewById(id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.trimVidBtn;
            TextView trimVidBtn = rootView.findViewById(id);
            if (trimVidBtn == null) {
                break missingId;
            }

            id = R.id.txt;
            TextView txt = rootView.findViewById(id);
            if (txt == null) {
                break missingId;
            }

            id = R.id.vidSurfaceLinearLayout;
            LinearLayout vidSurfaceLinearLayout = rootView.findViewById(id);
            if (vidSurfaceLinearLayout == null) {
                break missingId;
            }

            id = R.id.view;
            View view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            // rootView is cast again here and passed alongside rootLayout, which is the same
            // object, so the constructor receives it twice.
            return new VideoEffectBinding((RelativeLayout) rootView, cancelBtn, editVidToolbar, editVv,
                    effectProgressBar, framesLinearView, horizontalScrollView, icFilterBtn,
                    icSpeedBtn, linearIcons, menuLinearLayout, rangeSlider, relSpeedLayout,
                    rootLayout, seekbarView, textView5, trimVidBtn, txt,
                    vidSurfaceLinearLayout, view);
        }
        // Example: if txt is absent, the lookups through trimVidBtn succeed, id is left at
        // R.id.txt, and the exception message carries that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
