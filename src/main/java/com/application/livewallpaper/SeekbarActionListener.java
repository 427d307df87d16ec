/*
 * Single-method callback through which a seekbar view reports its progress as an int.
 */
package com.application.livewallpaper;

interface SeekbarActionListener {
    void onSeekbarAction(int progress);
}
