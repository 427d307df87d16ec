/*
 * Plain holder pairing a title and an enabled flag with a Uri. The one-argument constructor
 * delegates with enabled false, and no constructor sets the Uri, so getUri returns null until
 * setUri is called.
 */
package app.frames;

import android.net.Uri;

public class TitledUri {
    private String title;
    private Uri uri;
    private boolean enabled;

    public TitledUri() {
    }

    public TitledUri(String title) {
        this(title, false);
    }

    public TitledUri(String title, boolean enabled) {
        this.title = title;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
