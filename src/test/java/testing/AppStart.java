/*
 * Static test setup only; call providers() before anything in the app uses Picasso.
 */
package testing;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/** What the system sets up before the app's first screen. */
public final class AppStart {
    private AppStart() {
    }

    /** Creates Picasso's provider (giving Picasso.get() its context), as the system does at app start. */
    public static void providers() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }
}
