// Test-only shadow of android.graphics.Movie. Its decoder is native (Skia) and Robolectric has no
// shadow for it, so under Robolectric Movie.decodeStream gives nothing. This one decodes the GIF with
// javax.imageio and draws the frame for the current time as a Bitmap. Only what GIFWallpaperService
// calls: decodeStream, width, height, duration, setTime, draw(Canvas, float, float).
package testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

/**
 * One instance per Movie: frames in file order, starts holding each frame's start in milliseconds,
 * duration as the sum of all delays, and time as the position last given to setTime.
 */
@Implements(Movie.class)
public class ShadowGifMovie {
    private final List<BufferedImage> frames = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();
    private int duration;
    private int time;

    @Implementation
    protected static Movie decodeStream(InputStream is) {
        // A null stream gives null, as a failed decode does.
        if (is == null) {
            return null;
        }
        try (ImageInputStream in = ImageIO.createImageInputStream(is)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // Movie has no public constructor, so one is made by reflection through its long
            // constructor and the shadow attached to it is filled in directly.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            ShadowGifMovie shadow = Shadow.extract(movie);
            // getNumImages(true) reads the whole stream to count the frames.
            int count = reader.getNumImages(true);
            for (int i = 0; i < count; i++) {
                // For delays of 10, 5 and 10 hundredths of a second, starts become 0, 100 and 150
                // ms and duration ends at 250.
                shadow.starts.add(shadow.duration);
                shadow.frames.add(reader.read(i));
                shadow.duration += 10 * delay(reader.getImageMetadata(i));
            }
            // A stream with no frames gives null, so width and height never see an empty list.
            return count == 0 ? null : movie;
        } catch (IOException e) {
            return null;
        }
    }

    /** The frame's delay in hundredths of a second (GraphicControlExtension). */
    private static int delay(IIOMetadata metadata) {
        // The GIF's native image metadata tree; a frame without a GraphicControlExtension counts
        // as 0, so it takes up no time.
        Node node = metadata.getAsTree(metadata.getNativeMetadataFormatName()).getFirstChild();
        for (; node != null; node = node.getNextSibling()) {
            if (node.getNodeName().equals("GraphicControlExtension")) {
                return Integer.parseInt(node.getAttributes().getNamedItem("delayTime").getNodeValue());
            }
        }
        return 0;
    }

    @Implementation
    protected int width() {
        return frames.get(0).getWidth();
    }

    @Implementation
    protected int height() {
        return frames.get(0).getHeight();
    }

    @Implementation
    protected int duration() {
        return duration;
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        // The time is stored as given and never wrapped; draw picks the last frame that has
        // started, so any time past the last start shows the last frame.
        time = relativeMilliseconds;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        int index = 0;
        // With starts 0, 100 and 150, a time of 120 stops at index 1.
        while (index + 1 < starts.size() && starts.get(index + 1) <= time) {
            index++;
        }
        BufferedImage frame = frames.get(index);
        // getRGB gives ARGB ints, the order that the ARGB_8888 bitmap below expects.
        int[] pixels = frame.getRGB(0, 0, frame.getWidth(), frame.getHeight(), null, 0, frame.getWidth());
        // A new Bitmap is built on every draw and painted with no Paint at x, y.
        canvas.drawBitmap(Bitmap.createBitmap(pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888), x, y, null);
    }
}
