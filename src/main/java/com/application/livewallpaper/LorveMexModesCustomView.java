/*
 * A clickable row made of an icon and a title. The constructors inflate nothing. configure
 * inflates the layout into this view, fills in the icon and text, and sets the click listener, so
 * getBinding returns null until configure has run.
 */
package com.application.livewallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.application.livewallpaper.binding.LorveMexComponentsBinding;

public class LorveMexModesCustomView extends LinearLayout {

    LorveMexComponentsBinding binding = null;

    private ImageView iconView;
    private TextView titleView;

    public LorveMexModesCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LorveMexModesCustomView(Context context) {
        super(context);
    }

    /**
     * Each call inflates and attaches another copy of the layout, so one call per view is
     * expected. iconResId must name a drawable resource.
     */
    public void configure(String title, int iconResId, View.OnClickListener listener) {
        binding = LorveMexComponentsBinding.inflate(LayoutInflater.from(getContext()), this, true);

        iconView = getBinding().smartIcon;
        titleView = getBinding().smartText;

        iconView.setImageDrawable(getResources().getDrawable(iconResId));
        titleView.setText(title);
        this.setOnClickListener(listener);
    }

    public LorveMexComponentsBinding getBinding() {
        return binding;
    }
}
