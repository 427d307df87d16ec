// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): the container-format parsers a source may use.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
