// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): the track selector a player is built with.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
