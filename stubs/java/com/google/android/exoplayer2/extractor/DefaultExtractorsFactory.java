// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): the default container-format parsers (the stand-in leaves parsing to MediaPlayer).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
