/*
 * Gathers the app's bitmap work: decoding from URIs and paths at reduced size, fitting and scaling
 * to the screen, writing JPEGs, and querying MediaStore for image URIs. Decoding always takes two
 * passes, first reading only the bounds and then choosing a power-of-two sample size in
 * sampleSize, so large images are never loaded whole. Screen dimensions come from WallpaperUtils,
 * and most entry points go through decodeUri or queryImages. Some methods are instance methods, so
 * callers need an ImageUtils object for composeOnBlackCanvas, copyUriToTempFile,
 * getStandardImageUris and getGifUris.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.application.livewallpaper.MyApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.frames.TitledUri;
import app.frames.WallpaperEntity;
import app.task.WallpaperDownloadTask;

/**
 * Bitmap loading, scaling and saving, and the device's images and GIFs from MediaStore. Methods
 * without a Context parameter use the application's context. Bitmaps that fail to load come back
 * null.
 */
public class ImageUtils {

    /**
     * Downloads a still wallpaper's image (its thumbnail path) into wallpapersAppDir, named after
     * the URL's last segment. The result goes to the callback as in WallpaperDownloadTask.
     */
    public static class ImageDownloadTask extends WallpaperDownloadTask {
        /**
         * The same entity passed to super, kept here to read its thumbnail path in the background.
         */
        private final WallpaperEntity item;

        public ImageDownloadTask(WallpaperEntity item, TaskCallback callback) {
            super(item, callback);
            this.item = item;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            File destDir = new File(AppConstants.wallpapersAppDir);
            // When the folder neither exists nor can be made, the task reports failure without
            // trying the download.
            if (!destDir.exists() && !destDir.mkdirs()) {
                return false;
            }
            String imageUrl = item.getThumbnailPath();
            // The file name is the URL's last path segment, so a URL ending in /walls/sky.jpg is
            // saved as sky.jpg in the destination folder.
            return downloadFile(destDir, Uri.parse(imageUrl).getLastPathSegment(), imageUrl);
        }
    }

    // ===== Loading =====

    /**
     * Decoded at a power-of-two reduction that keeps it at least screen-sized.
     */
    public static Bitmap loadScaledBitmapFromUri(Uri uri) {
        return decodeUri(appContext(), uri, WallpaperUtils.getScreenWidth(appContext()),
                WallpaperUtils.getScreenHeight(appContext()));
    }

    public static Bitmap loadScaledBitmapFromPath(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // First pass: fills only outWidth and outHeight, allocating no pixels, so sampleSize can
        // choose the reduction.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, WallpaperUtils.getScreenWidth(appContext()),
                WallpaperUtils.getScreenHeight(appContext()));
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scaled to the screen's height, keeping the aspect ratio (a panorama stays wider than the
     * screen).
     */
    public static Bitmap loadBitmapFitHeight(Uri uri, Context context) {
        int screenHeight = WallpaperUtils.getScreenHeight(context);
        // A width of 0 lets only the height limit the reduction; a 4000x3000 image on a 1080x2400
        // screen stays at sample size 1, since 1500 is below 2400.
        Bitmap bitmap = decodeUri(context, uri, 0, screenHeight);
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, the image is scaled to 2400 high and 3200 wide.
        Bitmap scaled = scaleToHeight(bitmap, screenHeight, true);
        // createScaledBitmap can return the source itself when the size already matches, so the
        // source is recycled only when a new bitmap was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Decodes the file with options (null for defaults) and turns it upright following its EXIF
     * orientation.
     */
    public static Bitmap decodeOrientedBitmap(BitmapFactory.Options options, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Orientations other than the three rotations, such as mirrored ones, are treated as
        // upright.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps the sides, so a stored 4000x3000 image comes back
        // 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The image fitted inside a screen-sized black canvas and centred (both callers pass no
     * options: the image is decoded reduced to the screen size).
     */
    public Bitmap composeOnBlackCanvas(Uri uri, Context context, BitmapFactory.Options options) {
        int width = WallpaperUtils.getScreenWidth(context);
        int height = WallpaperUtils.getScreenHeight(context);
        Bitmap image = decodeUri(context, uri, width, height);
        if (image == null) {
            return null;
        }
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawColor(Color.BLACK);
        // The smaller ratio fits the whole image inside the screen: a 2000x1500 image on 1080x2400
        // gets scale 0.54 and is drawn 1080x810.
        float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        float drawnWidth = image.getWidth() * scale;
        float drawnHeight = image.getHeight() * scale;
        float left = (width - drawnWidth) / 2f;
        // Continuing, left is 0 and top is (2400 - 810) / 2 = 795, so black bands fill the space
        // above and below.
        float top = (height - drawnHeight) / 2f;
        canvas.drawBitmap(image, null, new RectF(left, top, left + drawnWidth, top + drawnHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        // The decoded image has been drawn onto the canvas and is no longer needed.
        image.recycle();
        return canvasBitmap;
    }

    // ===== Scaling =====

    public static Bitmap scaleToHeight(Bitmap bitmap, float height, boolean filter) {
        // Width follows the aspect ratio, for example 4000x3000 to height 2400 gives 3200;
        // Math.max keeps each side at least 1 pixel, since a 0-pixel bitmap can't be created.
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, Math.max(1, Math.round(height)), filter);
    }

    /**
     * The width a screen-shaped frame has at the given height.
     */
    public static float scaleDimension(int height) {
        // For a 1080x2400 screen, height 1200 gives 540.
        return (float) height * WallpaperUtils.getScreenWidth(appContext()) / WallpaperUtils.getScreenHeight(appContext());
    }

    /**
     * How many times part fits into whole.
     */
    public static double ratioOf(int whole, float part) {
        // ratioOf(1080, 540f) is 2.0; a part of 0 gives infinity, or NaN when whole is also 0,
        // rather than throwing.
        return whole / (double) part;
    }

    // ===== Saving =====

    /**
     * Writes a JPEG named name into dir (no trailing separator needed), creating dir first.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, String name, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The result of mkdirs is not checked; a folder that still can't be written makes
            // writeJpeg fail, and that failure is only printed.
            folder.mkdirs();
        }
        writeJpeg(bitmap, new File(folder, name));
    }

    /**
     * Saves a frame of a wallpaper in progress as image%02d.jpg (image00.jpg, image01.jpg, ...) in
     * the wallpaper's thumbnails folder, incompleteThumbnailsDir + wallpaperId. The result carries
     * the file's path as title and its file URI.
     */
    public static TitledUri saveBitmapAsImageFile(Bitmap bitmap, int index, int wallpaperId) {
        File file = new File(AppConstants.incompleteThumbnailsDir + wallpaperId,
                String.format(Locale.US, "image%02d", index) + AppConstants.jpgExtension);
        saveBitmapAsJpeg(bitmap, file.getName(), file.getParent());
        TitledUri titledUri = new TitledUri(file.getAbsolutePath());
        titledUri.setUri(Uri.fromFile(file));
        return titledUri;
    }

    /**
     * Copies the picked content into a new file of the app's own storage and returns that file's
     * URI, which stays readable after the picker's grant ends; null when the copy fails.
     */
    public Uri copyUriToTempFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        // The extension comes from the MIME type the resolver reports; an unknown type falls back
        // to jpg.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File folder = new File(context.getFilesDir(), "picked_images");
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // createTempFile picks a name that doesn't exist yet, so repeated picks never
            // overwrite each other.
            File file = File.createTempFile("image_", "." + (extension != null ? extension : "jpg"), folder);
            try (InputStream in = resolver.openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // openInputStream may return null; the empty file just made is removed before
                // returning.
                if (in == null) {
                    file.delete();
                    return null;
                }
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8 KB chunks until read signals the end with -1.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return Uri.fromFile(file);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ===== Files and URIs =====

    /**
     * The image files directly in dir, sorted by name; null when dir can't be listed (missing).
     */
    public static List<File> listImageFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        // Files sort by their path names, so the order is by file name within the one folder.
        Arrays.sort(files);
        List<File> images = new ArrayList<>();
        for (File file : files) {
            // Only direct children that are files with an image name are kept; subfolders are
            // neither returned nor searched.
            if (file.isFile() && WallpaperUtils.isImageFile(file.getName())) {
                images.add(file);
            }
        }
        return images;
    }

    /**
     * True when the content behind uri can be opened for reading (it still exists).
     */
    public static boolean canOpenUri(Uri uri) {
        // The stream is closed as soon as the check ends; only the ability to open it matters.
        try (InputStream in = appContext().getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    public static FileDescriptor getFileDescriptorForUri(Uri uri) throws FileNotFoundException {
        // Throws FileNotFoundException when the content can't be opened for reading.
        return appContext().getContentResolver().openFileDescriptor(uri, "r").getFileDescriptor();
    }

    /**
     * The device's still images (GIFs left out), newest first.
     */
    public List<Uri> getStandardImageUris(Context context) {
        return queryImages(context, MediaStore.Images.Media.MIME_TYPE + " != ?", new String[]{"image/gif"});
    }

    /**
     * Every image on the device, newest first.
     */
    public static List<Uri> getGalleryImageUris(Context context) {
        return queryImages(context, null, null);
    }

    /**
     * The device's GIFs, newest first.
     */
    public List<Uri> getGifUris() {
        return queryImages(appContext(), MediaStore.Images.Media.MIME_TYPE + " = ?", new String[]{"image/gif"});
    }

    // ===== Helpers =====

    private static Context appContext() {
        return MyApplication.getAppContext();
    }

    private static List<Uri> queryImages(Context context, String selection, String[] selectionArgs) {
        List<Uri> uris = new ArrayList<>();
        // Only the _ID column is fetched, and each id is appended to this collection URI to form
        // the item's content URI.
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.Images.Media._ID}, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor, which a provider may return, leaves the list empty.
            if (cursor != null) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                while (cursor.moveToNext()) {
                    uris.add(ContentUris.withAppendedId(collection, cursor.getLong(idColumn)));
                }
            }
        }
        return uris;
    }

    /**
     * A requested size of 0 leaves that side out of the reduction.
     */
    private static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        // The URI is opened twice because the bounds pass reads the stream through and it can't be
        // rewound.
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds, reqWidth, reqHeight);
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The largest power of two that keeps both sides at least the requested size.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // Doubles while both halved sides still reach the request: a 4320x9600 image with a
        // 1080x2400 request passes 2 and 4 and stops at 8, giving 4.
        while (bounds.outWidth / (sampleSize * 2) >= reqWidth
                && bounds.outHeight / (sampleSize * 2) >= reqHeight
                && bounds.outWidth / (sampleSize * 2) > 0
                && bounds.outHeight / (sampleSize * 2) > 0) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; the boolean result of compress is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
