// Test-only stand-in for the API 36 class android.app.wallpaper.WallpaperDescription, absent from the
// SDK 35 android-all jar. Robolectric 4.18's ShadowWallpaperManager names it in method signatures, so
// without it the first use of WallpaperManager fails with NoClassDefFoundError. Nothing calls it on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
