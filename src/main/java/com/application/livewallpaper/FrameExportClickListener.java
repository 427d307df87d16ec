/*
 * On tap, fetches the fragment's current wallpaper by id and passes the result, along with this
 * listener's frame items, to a FrameExportCallback.
 */
package com.application.livewallpaper;

import android.view.View;

import java.util.List;

class FrameExportClickListener implements View.OnClickListener {
    final VideoFrameFragment fragment;
    final List items;


    FrameExportClickListener(VideoFrameFragment fragment, List items) {

        this.fragment = fragment;
        this.items = items;

    }

    @Override
    public void onClick(View view) {
        fragment.wallpaperRepository.fetchById(fragment.wallpaperId, new FrameExportCallback(this));

    }
}
