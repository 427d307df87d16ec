/*
 * A Robolectric shadow that answers MediaMetadataRetriever calls from the real file by running
 * ffprobe and ffmpeg as child processes. setDataSource records a local path, and extractMetadata
 * and getFrameAtTime pass that path to the tools through run, which returns the exit code and can
 * collect stdout lines. Tool failures and exceptions come back as null, never thrown, so callers
 * see the same result as for an unreadable file.
 */
package testing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media framework for MediaMetadataRetriever: reads the real file with Debian's
 * ffprobe (duration, size) and ffmpeg (a frame at a time), as the platform's decoder would.
 */
@Implements(MediaMetadataRetriever.class)
public class FfmpegMetadataRetriever {
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        // A null path, a missing path or a directory throws IllegalArgumentException, and the
        // previously stored path is kept.
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("no such file: " + path);
        }
        this.path = path;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        // Only a scheme-less or file: Uri gives a path; content: and other schemes pass null and
        // so throw.
        setDataSource(uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null);
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        String entry;
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                String seconds = probe("format=duration");
                // ffprobe prints seconds as a decimal, e.g. "2.500000" becomes "2500"
                // milliseconds.
                return seconds == null ? null : String.valueOf(Math.round(Double.parseDouble(seconds) * 1000));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                entry = "stream=width";
                break;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                entry = "stream=height";
                break;
            // Every other key gives null.
            default:
                return null;
        }
        return probe(entry);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            File frame = File.createTempFile("frame", ".png");
            try {
                // The time goes over in seconds, e.g. 1500000 µs becomes "1.5"; the option
                // argument is ignored, and stderr is merged and discarded because out is null.
                int exit = run(Arrays.asList("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(timeUs / 1e6),
                        "-i", path, "-frames:v", "1", frame.getAbsolutePath()), null);
                // A zero exit alone is not enough: an empty frame file also gives null.
                return exit == 0 && frame.length() > 0 ? BitmapFactory.decodeFile(frame.getAbsolutePath()) : null;
            } finally {
                // The PNG is decoded before this runs, so the temporary file can always be
                // deleted.
                frame.delete();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Nothing to free: each call's process has ended before it returns.
     */
    @Implementation
    protected void release() {
    }

    private String probe(String entry) {
        List<String> out = new ArrayList<>();
        try {
            // -select_streams v:0 restricts width and height to the first video stream; a file
            // with no video prints nothing, which gives null.
            int exit = run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                    "-of", "default=noprint_wrappers=1:nokey=1", path), out);
            // Only the first line counts; N/A, which ffprobe prints for an unknown value, gives
            // null.
            return exit == 0 && !out.isEmpty() && !out.get(0).equals("N/A") ? out.get(0).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static int run(List<String> command, List<String> out) throws Exception {
        // stderr is merged only when no output is wanted; when lines are collected it stays
        // separate, so messages cannot end up among the values.
        Process process = new ProcessBuilder(command).redirectErrorStream(out == null).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            // stdout is read to its end before waitFor, so the child cannot block on a full pipe.
            while ((line = reader.readLine()) != null) {
                if (out != null) {
                    out.add(line);
                }
            }
        }
        return process.waitFor();
    }
}
