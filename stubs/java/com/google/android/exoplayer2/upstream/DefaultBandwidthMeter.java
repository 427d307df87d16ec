// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): the default bandwidth estimate.
package com.google.android.exoplayer2.upstream;

/**
 * Measures nothing, unlike ExoPlayer's DefaultBandwidthMeter, which estimates the bitrate from
 * transfers.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter {
}
