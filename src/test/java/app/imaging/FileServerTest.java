/*
 * Starts a FileServer on port 1200 over an emptied server folder before each test and stops it
 * afterwards, then calls its routes through the testing.Http helpers. The tests cover upload,
 * list, download, delete, the home page with its assets, and the move from the external folder.
 * The context, server and dir fields are set fresh for each test. Because the folder is emptied
 * first, the listing counts and the renamed file names are exact.
 */
package app.imaging;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Http.body;
import static testing.Http.enc;
import static testing.Http.open;
import static testing.Http.readAll;
import static testing.Http.upload;

import android.content.Context;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.file.Files;

import app.media.AppConstants;

/** FileServer's routes, reached over loopback as a PC's browser reaches them over WiFi. */
@RunWith(RobolectricTestRunner.class)
public class FileServerTest {
    private Context context;
    private FileServer server;
    private File dir;

    @Before
    public void startServer() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // The server writes uploads into this folder, and the test reads them back from it.
        dir = new File(AppConstants.internalServerDir);
        dir.mkdirs();
        // Only top-level files are removed, so nothing left by another test shows up in /list or
        // forces a rename.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        server = new FileServer(1200, context);
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping frees port 1200, so the next test's server can bind to it.
        server.stop();
    }

    @Test
    public void uploadsListsDownloadsAndDeletesOnlyInsideTheFolder() throws Exception {
        byte[] first = bytes(3000, 1);
        byte[] second = bytes(5000, 2);
        // Uploads answer {} on success. The second upload of the same name gets a numbered name
        // rather than overwriting the first.
        assertEquals("{}", upload("photo.jpg", first));
        assertEquals("{}", upload("photo.jpg", second));
        // A .mov is refused with upload_failed and nothing is written.
        assertEquals("{\"status\":\"upload_failed\"}", upload("clip.mov", bytes(100, 3)));

        File taken = new File(dir, "photo.jpg");
        File renamed = new File(dir, "photo(1).jpg");
        assertArrayEquals(first, Files.readAllBytes(taken.toPath()));
        assertArrayEquals(second, Files.readAllBytes(renamed.toPath()));
        assertFalse(new File(dir, "clip.mov").exists());

        // Newest first, size in whole KB.
        taken.setLastModified(System.currentTimeMillis() - 60_000);
        // photo.jpg is backdated by a minute, so the newer renamed file comes first: the listing
        // is ordered by modification time, not by name.
        JSONArray list = new JSONArray(body(open("/list")));
        assertEquals(2, list.length());
        assertEquals("photo(1).jpg", list.getJSONObject(0).getString("name"));
        assertEquals(renamed.getAbsolutePath(), list.getJSONObject(0).getString("path"));
        // 5000 bytes / 1024 = 4.88 is listed as 4, so the size is truncated, not rounded.
        assertEquals(4, list.getJSONObject(0).getInt("size"));
        assertEquals("photo.jpg", list.getJSONObject(1).getString("name"));

        // The download route takes the file's absolute path as a query value, encoded because the
        // path holds slashes and parentheses.
        HttpURLConnection download = open("/LiveWallpaperServer?path=" + enc(renamed.getAbsolutePath()));
        assertEquals(200, download.getResponseCode());
        // The attachment name is the file's bare name, without its folder.
        assertEquals("attachment; filename=\"photo(1).jpg\"", download.getHeaderField("Content-Disposition"));
        assertArrayEquals(second, readAll(download.getInputStream()));

        // A file beside the folder is neither served nor deleted, also when reached through "..".
        File outside = new File(context.getFilesDir(), "secret.txt");
        Files.write(outside.toPath(), bytes(10, 4));
        // The string starts with the server folder and then climbs out of it. The server still
        // refuses it and reports the not-found message with the last path segment.
        String sneaky = dir.getAbsolutePath() + "/../secret.txt";
        assertEquals("FILE secret.txt DOESNT EXIST!", body(open("/LiveWallpaperServer?path=" + enc(sneaky))));
        // Delete answers {} whether or not it removed anything, so the file itself is checked
        // afterwards.
        assertEquals("{}", body(open("/delete?path=" + enc(sneaky))));
        assertEquals("{}", body(open("/delete?path=" + enc(outside.getAbsolutePath()))));
        assertTrue(outside.exists());

        assertEquals("{}", body(open("/delete?path=" + enc(taken.getAbsolutePath()))));
        assertFalse(taken.exists());
        list = new JSONArray(body(open("/list")));
        assertEquals(1, list.length());
        assertEquals("photo(1).jpg", list.getJSONObject(0).getString("name"));
        // A file that is gone gets the same plain-text message as one outside the folder.
        assertEquals("FILE photo.jpg DOESNT EXIST!",
                body(open("/LiveWallpaperServer?path=" + enc(taken.getAbsolutePath()))));
    }

    @Test
    public void servesTheHomePageItsAssetsAndNotFound() throws Exception {
        HttpURLConnection home = open("/");
        assertEquals(200, home.getResponseCode());
        assertTrue(home.getContentType().startsWith("text/html"));
        String page = body(home);
        // The page embeds the loopback host with the port that was given to the constructor.
        assertTrue(page.contains("127.0.0.1:1200"));
        assertTrue(page.contains("/files/css/style.css"));
        assertTrue(page.contains("/files/js/app.js"));

        HttpURLConnection css = open("/files/css/style.css");
        assertEquals(200, css.getResponseCode());
        assertTrue(css.getContentType().startsWith("text/css"));
        // /files/css/ serves the asset under ws/css byte for byte; /files/js/ below maps to ws/js
        // in the same way.
        assertEquals(asset("ws/css/style.css"), body(css));

        HttpURLConnection js = open("/files/js/app.js");
        assertEquals(200, js.getResponseCode());
        assertTrue(js.getContentType().startsWith("application/javascript"));
        assertEquals(asset("ws/js/app.js"), body(js));

        // A path without a folder, a folder other than css/js and unknown routes are not found.
        assertEquals(404, open("/files/style.css").getResponseCode());
        // Only the css and js folders are served, and a file straight under /files/ is not found
        // either.
        assertEquals(404, open("/files/img/logo.png").getResponseCode());
        assertEquals(404, open("/nothing").getResponseCode());
        // A plain GET on /upload is not found; uploads succeed through the helper's request.
        assertEquals(404, open("/upload").getResponseCode());
    }

    @Test
    public void clearTempDirMovesTheExternalFolderIntoTheServerFolder() throws Exception {
        File external = new File(AppConstants.externalServerDir);
        external.mkdirs();
        byte[] data = bytes(2000, 5);
        Files.write(new File(external, "left.mp4").toPath(), data);

        // After the call the file sits in the internal folder with the same bytes and is gone from
        // the external one.
        server.clearTempDir();

        assertArrayEquals(data, Files.readAllBytes(new File(dir, "left.mp4").toPath()));
        assertFalse(new File(external, "left.mp4").exists());
    }

    /**
     * Builds a repeatable pattern in which the seed tells files apart. Seed 1 gives 1, 32, 63, …
     * and the byte cast keeps the low 8 bits, so values wrap. Different seeds let
     * assertArrayEquals tell which upload ended up in which file.
     */
    static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    /**
     * Reads the packaged asset as UTF-8 so it can be compared with the served body.
     */
    private String asset(String name) throws IOException {
        return new String(readAll(context.getAssets().open(name)), UTF_8);
    }
}
