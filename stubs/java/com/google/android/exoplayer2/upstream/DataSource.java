// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): a data source and its factory type (MediaPlayer reads the data itself).
package com.google.android.exoplayer2.upstream;

/**
 * Declares no methods, while ExoPlayer's DataSource has open, read and close, and its Factory has
 * createDataSource.
 */
public interface DataSource {
    interface Factory {
    }
}
