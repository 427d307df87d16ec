/*
 * Contract for reporting either a primitive long id or a failure.
 */
package lorvemex.cache;

public interface WallpaperCallback {
    void onResult(long id);

    void onFailure();
}
