/*
 * Builds media fixtures for tests with the ffmpeg tools and android.graphics.Bitmap. run starts a
 * tool with stderr merged into stdout and asserts a zero exit, makeClip uses it to synthesize a
 * short H.264/AAC clip of a test pattern with a sine tone, probeDuration reads a file's length
 * back with ffprobe, and png writes a solid-colour image.
 */
package testing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Media files made for the tests: with Debian's ffmpeg, read back with ffprobe, or drawn as a Bitmap. */
public final class Media {
    private Media() {
    }

    /** Runs ffmpeg or ffprobe; fails with its output unless it exits 0; returns its output lines. */
    public static List<String> run(String... command) throws Exception {
        // stderr is merged so that ffmpeg's error lines end up in the failure message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> out = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.add(line);
            }
        }
        // The whole output is the assertion message, shown only when the exit code is not 0.
        assertEquals(String.join("\n", out), 0, process.waitFor());
        return out;
    }

    /** A small clip with a picture and a tone, as a phone would have recorded it. */
    public static File makeClip(File file, double seconds) throws Exception {
        // The parent folders are created first because ffmpeg will not create them.
        file.getParentFile().mkdirs();
        // A 90x160 portrait pattern at 15 fps; seconds = 2 gives "duration=2.0", and -shortest
        // ends the file with the shorter of the two streams.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=90x160:rate=15:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getAbsolutePath());
        return file;
    }

    /** Duration in seconds of the file, read by ffprobe. */
    public static double probeDuration(File file) throws Exception {
        List<String> out = run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath());
        // With -v error only the value is printed, e.g. "2.000000" gives 2.0; a non-numeric first
        // line throws NumberFormatException.
        return Double.parseDouble(out.get(0));
    }

    /** A solid-colour PNG of that size, as a picker or camera would hand it over. */
    public static File png(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
