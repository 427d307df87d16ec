// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): the selected tracks, as passed to Player.EventListener. The stand-in player reports none.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}
