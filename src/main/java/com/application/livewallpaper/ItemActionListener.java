package com.application.livewallpaper;

import android.view.View;

import java.util.List;

import app.frames.BaseWallpaper;

/**
 * Receives click, long-click and bind events for wallpaper items, keyed by adapter position.
 */
public interface ItemActionListener {

    void onItemClicked(View view, int position);


    void onItemLongClicked(View view, int position);

    void onItemsBound(View view, int position, List<BaseWallpaper> items, int visibility);
}
