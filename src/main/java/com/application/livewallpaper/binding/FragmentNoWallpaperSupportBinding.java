/*
 * Binds the inflated no-support screen layout and exposes its root and its done button. inflate
 * builds the tree and passes it to bind. bind checks five child IDs in order and throws at the
 * first missing one. The icon and the three text views must exist, but they are not kept as
 * fields.
 */
package com.application.livewallpaper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * ViewBinding for fragment_no_wallpaper_support.xml
 */
public final class FragmentNoWallpaperSupportBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button doneBtn;

    /**
     * icOhno, txt1, txt2 and txt3 only confirm the layout's shape; nothing stores them, so giving
     * callers access means adding fields here.
     */
    private FragmentNoWallpaperSupportBinding(@NonNull RelativeLayout rootView, @NonNull Button doneBtn,
            @NonNull ImageView icOhno, @NonNull TextView txt1, @NonNull TextView txt2,
            @NonNull TextView txt3) {
        this.rootView = rootView;
        this.doneBtn = doneBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNoWallpaperSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached so the parent's layout params still apply; if
        // attachToParent is true and parent is null, the call fails at addView.
        View root = inflater.inflate(R.layout.fragment_no_wallpaper_support, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNoWallpaperSupportBinding bind(@NonNull View rootView) {
        // id is written before each lookup so the exception message names the exact resource not
        // found, such as R.id.txt_2 when only the second text view is absent.
        int id;

        id = R.id.doneBtn;
        Button doneBtn = rootView.findViewById(id);
        if (doneBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.ic_ohno;
        ImageView icOhno = rootView.findViewById(id);
        if (icOhno == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.txt_1;
        TextView txt1 = rootView.findViewById(id);
        if (txt1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.txt_2;
        TextView txt2 = rootView.findViewById(id);
        if (txt2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.txt_3;
        TextView txt3 = rootView.findViewById(id);
        if (txt3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast assumes the layout's root is a RelativeLayout; any other root type throws
        // ClassCastException here, after all lookups have passed.
        return new FragmentNoWallpaperSupportBinding(
                (RelativeLayout) rootView,
                doneBtn,
                icOhno,
                txt1,
                txt2,
                txt3
        );
}
}
