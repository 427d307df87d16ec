/*
 * Builds one filter preview tile: the constructor sizes it from the screen, inflates the item
 * layout into this LinearLayout, and puts the given bitmap in its image and the filter name in its
 * text. A filter configuration string is kept separately in filterConfig through setFilterConfig.
 */
package com.application.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.livewallpaper.binding.FilterItemBinding;

import app.media.WallpaperUtils;

public class FilterItemView extends LinearLayout{

    private ImageView imageView;
    FilterItemBinding binding = null;

    private TextView textView;
    public String filterConfig;

    public FilterItemView(Context context, String filterName, Bitmap filterBitmap) {
        super(context);
        // The width is a quarter of the screen width, e.g. 1080 gives 270, and the height-to-width
        // screen ratio scales the height from it.
        float screenRatio = (float) WallpaperUtils.getScreenHeight(context) / WallpaperUtils.getScreenWidth(context);
        final int width = WallpaperUtils.getScreenWidth(context) / 4;
        final int height = (int) (width * screenRatio);
        setupView(context, filterName, filterBitmap, width, height);
    }

    private void setupView(Context context, String filterName, Bitmap filterBitmap, final int width, final int height) {
        binding = FilterItemBinding.inflate(LayoutInflater.from(context), this, true);
        imageView = getBinding().imageView;
        // The image is laid out as a square of width by width.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        imageView.setLayoutParams(params);

        textView = getBinding().nameText;
        imageView.setImageBitmap(filterBitmap);

        textView.setText(filterName);
    }

    FilterItemBinding getBinding() {
        return binding;
    }

    public void setFilterConfig(String config) {
        this.filterConfig = config;
    }
}
