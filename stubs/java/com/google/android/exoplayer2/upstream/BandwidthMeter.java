// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): a bandwidth estimate.
package com.google.android.exoplayer2.upstream;

/**
 * Declares no methods, unlike ExoPlayer's BandwidthMeter, which has getBitrateEstimate.
 */
public interface BandwidthMeter {
}
