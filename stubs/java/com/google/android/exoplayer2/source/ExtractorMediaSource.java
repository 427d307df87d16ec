// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): a source read from a URI (a file or a progressive download).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
    /** Load events; the stand-in reports none. */
    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // Only the URI is kept; the data source, extractors and listener go unused.
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
