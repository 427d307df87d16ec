// Stand-in for android-gpuimage-plus's CGEFFmpegNativeLibrary (native filter + FFmpeg video
// encoder). Without the engine no filter is drawn: the output file is a copy of the input video,
// so the video pipeline goes on. The first path is the one written (VideoProcessor passes its final
// path there), the second the video read.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class CGEFFmpegNativeLibrary {
    private CGEFFmpegNativeLibrary() {
    }

    public static boolean generateVideoWithFilter(String outputFilename, String inputFilename, String filterConfig,
                                                  float filterIntensity, Bitmap blendImage,
                                                  CGENativeLibrary.TextureBlendMode blendMode, float blendIntensity,
                                                  boolean mute) {
        // Mute is ignored too, so the copy keeps the input's audio, whereas the library drops the
        // audio when mute is true.
        try {
            Files.copy(new File(inputFilename).toPath(), new File(outputFilename).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
