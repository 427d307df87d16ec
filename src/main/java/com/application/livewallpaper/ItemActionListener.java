package com.application.livewallpaper;

import android.view.View;

import java.util.List;

import app.frames.BaseWallpaper;

/**
 * Receives a wallpaper's tap and long press and a category row's see-all tap, keyed by adapter
 * position.
 */
public interface ItemActionListener {

    void onItemLongPressed(View view, int position);


    void onSeeAllClicked(View view, int position);

    void onWallpaperClicked(View view, int position, List<BaseWallpaper> items, int categoryId);
}
