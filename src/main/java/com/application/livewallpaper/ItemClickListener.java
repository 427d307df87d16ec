/*
 * Callback for taps and long presses on an adapter item, given its view and position.
 */
package com.application.livewallpaper;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
