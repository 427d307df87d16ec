// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): playback speed/pitch, as passed to Player.EventListener. The stand-in player never changes them.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {
    }
}
