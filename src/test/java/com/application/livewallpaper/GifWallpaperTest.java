/*
 * Robolectric test that picks a GIF from the device's images and runs it as a live wallpaper.
 * DeviceImages registers under the MediaStore authority an in-memory SQLite table whose rows point
 * at real files, and gif() renders those files with ffmpeg. The test goes from MainActivity's menu
 * through the wallpaper maker and the GIF picker, confirms, then checks the live-wallpaper chooser
 * intent and the saved wallpaper preference. It then starts GIFWallpaperService's engine on a
 * BitmapSurfaceHolder and reads the drawn pixels; show() repeats that start for a smaller screen
 * and for a missing file.
 */
package com.application.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.Waits.until;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import services.GIFWallpaperService;
import testing.AppStart;
import testing.Media;
import testing.ShadowGifMovie;
import testing.StubServers;

/**
 * Job 6: Wallpaper maker → GIF → the device's GIFs (MediaStore) → clear-confirm → live-wallpaper
 * chooser for GIFWallpaperService → its engine draws the GIF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifMovie.class)
public class GifWallpaperTest {
    /** MainActivity asks the wallpaper server at start: the stand-in on loopback answers. */
    @Rule
    public StubServers servers = new StubServers();

    /** The device's media store: image rows and their files. */
    public static class DeviceImages extends ContentProvider {
        /**
         * An in-memory database made in onCreate; it lasts as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match MediaStore's _id, mime_type, date_added and _data, so
            // ContentValues keyed by MediaStore constants insert directly.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, mime_type TEXT, date_added INTEGER, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored. Selection, arguments and sort order go to SQLite as given, so
            // any filter the caller sends, such as one on mime_type, takes effect.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given URI, giving the content URI the test registers a
            // stream for and later expects in the wallpaper preference.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI's last path segment is taken as the row id; an unknown id throws
            // FileNotFoundException.
            try (Cursor c = db.query("images", new String[]{"_data"}, "_id = ?",
                    new String[]{uri.getLastPathSegment()}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The wallpaper surface, drawn into a bitmap. */
    private static class BitmapSurfaceHolder implements SurfaceHolder {
        final Bitmap screen;
        /**
         * Set by lockCanvas and cleared by unlockCanvasAndPost, so it is false once a draw is
         * posted or if none was started.
         */
        boolean locked;

        BitmapSurfaceHolder(Bitmap screen) {
            this.screen = screen;
        }

        /**
         * Every lock draws into the same screen bitmap, and any dirty rect is ignored, so the test
         * reads the result straight from screen.
         */
        @Override public Canvas lockCanvas() { locked = true; return new Canvas(screen); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { locked = false; }
        /**
         * The frame is the bitmap's size, which is the screen size the engine sees.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
        @Override public Surface getSurface() { return null; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }

    private static File gif(File dir, String colour) throws Exception {
        File file = new File(dir, colour + ".gif");
        // The lavfi colour source gives a 40x30 GIF of one colour, 0.3 s at 10 fps, which is 3
        // frames. -y overwrites an earlier file, and ffmpeg must be on the path.
        Media.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=40x30:d=0.3:r=10",
                file.getPath());
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenGifIsSetAndDrawnByTheEngine() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppStart.providers();
        // Stands in for the MediaStore authority, so queries on MediaStore.Images URIs reach
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        File pictures = new File(app.getFilesDir(), "Pictures");
        pictures.mkdirs();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
        row.put(MediaStore.Images.Media.DATE_ADDED, 100);
        File blueGif = gif(pictures, "blue");
        row.put(MediaStore.Images.Media.DATA, blueGif.getPath());
        // Returns the content URI with the new row id.
        Uri blue = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // read as a stream through Robolectric's resolver (closing a provider's descriptor stream needs
        // reflection into java.io that the test JVM does not open)
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(blue, () -> {
            try {
                return new FileInputStream(blueGif);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // The same values with only the MIME type changed: a PNG row pointing at the same GIF
        // file, which the picker must leave out, as the count of 1 below checks.
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getBinding().mMenuLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((WallpaperMakerFragment) main.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer2))
                .getBinding().gifBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker has replaced the maker in fragContainer2.
        GifPickerFragment picker = (GifPickerFragment) main.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer2);
        until("the picker", () -> picker.recyclerView.getAdapter() != null);
        assertEquals(1, picker.adapter.getItemCount());

        RecyclerView list = picker.recyclerView;
        // The list is not attached to a laid-out window, so it is measured and laid out at 480x800
        // by hand to create the holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmDialogFragment) main.getSupportFragmentManager().findFragmentByTag("confirmDialog"))
                .getBinding().confirmButton.performClick();
        Intent[] chooser = new Intent[1];
        until("the chooser", () -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser[0].getAction());
        assertEquals(new ComponentName(main, GIFWallpaperService.class),
                chooser[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The chosen image is stored as its content URI under "wallpaper", the key the engine
        // reads.
        assertEquals(blue.toString(), PreferenceManager.getDefaultSharedPreferences(app).getString("wallpaper", null));
        // The chooser reports success back to MainActivity, which then shows the fragment tagged
        // "dialog".
        shadowOf(main).receiveResult(chooser[0], Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));

        // the system starts the chosen wallpaper: engine, surface, visible
        WallpaperService.Engine engine = Robolectric.buildService(GIFWallpaperService.class).create().get().onCreateEngine();
        // The surface has the GIF's own 40x30 size, so no scaling applies.
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        engine.onCreate(surface);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The centre pixel (20, 15) must be blue, within 8 per channel, with no red.
        int pixel = surface.screen.getPixel(20, 15);
        assertEquals(0, Color.red(pixel));
        assertEquals(255, Color.blue(pixel), 8);
        // Setting the GIF is expected to mark any video wallpaper as inactive.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("video_wallpaper_active", true));

        // on a screen smaller than the GIF, the GIF is scaled down to fit it
        BitmapSurfaceHolder small = new BitmapSurfaceHolder(Bitmap.createBitmap(20, 15, Bitmap.Config.ARGB_8888));
        show(small);
        assertEquals(255, Color.blue(small.screen.getPixel(10, 7)), 8);

        // the GIF is gone from the device: the engine hands its surface back undrawn
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("wallpaper", Uri.fromFile(new File(pictures, "gone.gif")).toString()).commit();
        BitmapSurfaceHolder gone = new BitmapSurfaceHolder(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        show(gone);
        assertFalse(gone.locked);
    }

    /** The system starts the chosen wallpaper again: engine, surface, visible. */
    private static void show(BitmapSurfaceHolder surface) {
        // Each call builds a new service and engine, so it reads the wallpaper preference as it
        // stands at that moment.
        WallpaperService.Engine engine = Robolectric.buildService(GIFWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(surface);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
