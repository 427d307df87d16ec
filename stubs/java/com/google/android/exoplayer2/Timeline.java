// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): the timeline passed to Player.EventListener. The stand-in player reports none.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
