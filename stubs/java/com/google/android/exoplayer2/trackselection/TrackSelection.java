// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): a track selection and its factory type.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
