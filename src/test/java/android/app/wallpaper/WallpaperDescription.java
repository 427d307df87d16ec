/*
 * Declares no members, and its private constructor keeps any other code from creating one, so its
 * only use is as a class name that resolves.
 */
package android.app.wallpaper;

/**
 * Stands in for the Android 16 (API 36) class of this name, which the SDK 35 runtime lacks but
 * Robolectric's ShadowWallpaperManager names in its method signatures: without it every
 * WallpaperManager call under SDK 35 fails to find its shadow. Never instantiated.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
