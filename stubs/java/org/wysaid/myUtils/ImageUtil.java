// Stand-in for android-gpuimage-plus's ImageUtil.saveBitmap: writes the bitmap as a JPEG file.
package org.wysaid.myUtils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtil {
    private ImageUtil() {
    }

    /** Returns the path written, or null if the file could not be written. */
    public static String saveBitmap(Bitmap bitmap, String savePath) {
        File file = new File(savePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return savePath;
        } catch (IOException e) {
            Log.e("ImageUtil", "saveBitmap failed: " + savePath, e);
            return null;
        }
    }
}
