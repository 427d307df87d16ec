/*
 * Pairs a URI with a selection flag so a multi-select list can mark entries; both are plain fields
 * with no checks.
 */
package app.frames;

import android.net.Uri;

/**
 * uri is null and selected is false until set.
 */
public class SelectableUri {
    private Uri uri;
    private boolean selected;

    public Uri getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Accepts null, which getUri then returns.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
