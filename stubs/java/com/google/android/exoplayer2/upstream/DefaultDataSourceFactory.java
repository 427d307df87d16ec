// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): the default (file, content, http) data source factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    /**
     * The context is dropped and no data source can be made, whereas ExoPlayer's factory builds
     * DefaultDataSource instances from them.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
