// Stand-in for android-gpuimage-plus's CGENativeLibrary (a native OpenGL filter engine). Without
// the engine no filter is drawn: filtering gives back a new bitmap with the input's pixels, as the
// engine gives a new bitmap (callers recycle their input).
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public final class CGENativeLibrary {

    /**
     * One blend mode only, where the library's enum lists many.
     */
    public enum TextureBlendMode {
        CGE_BLEND_ADD
    }

    private CGENativeLibrary() {
    }

    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
