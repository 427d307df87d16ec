// Stand-in for ExoPlayer 2.x (legacy API, before 2.12): a media source. In the stand-in, what it plays is a URI.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
