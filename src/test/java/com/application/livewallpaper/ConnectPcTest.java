package com.application.livewallpaper;

import static app.imaging.FileServerTest.body;
import static app.imaging.FileServerTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.binding.FragmentConnectToPcBinding;
import com.solidappsinc.turnlivewallpaper.R;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.media.AppConstants;
import testing.StubServers;

/** Job 19: MainActivity's Connect-to-PC tab, with a PC's browser played over loopback. */
@RunWith(RobolectricTestRunner.class)
public class ConnectPcTest {
    @Rule
    public StubServers servers = new StubServers();

    private MainActivity activity;

    @After
    public void stopServer() {
        if (activity != null && activity.imageProcessor != null) {
            activity.imageProcessor.stop();
        }
        MainActivity.isProcessing = false;
    }

    @Test
    public void connectUploadShowDeleteAndDisconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device is on WiFi; its address is the loopback one, so the URL shown is reachable here.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(network);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wm).setConnectionInfo(wifi);
        File dir = new File(AppConstants.internalServerDir);
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }

        // The provider the manifest declares, created as the system does at app start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navConnectPc.performClick();
        idle();
        ConnectPcFragment fragment = (ConnectPcFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer2);
        FragmentConnectToPcBinding screen = fragment.getBinding();

        screen.connectButton.performClick();
        idle();
        String url = screen.txtIpConnected.getText().toString();
        assertEquals("http://127.0.0.1:1200", url);
        assertTrue(activity.imageProcessor.isRunning());
        assertEquals(View.VISIBLE, screen.disconnectView.getVisibility());

        // The PC: home page, two uploads and a refused .mov, then the list.
        assertTrue(body(get(url + "/")).contains("/files/js/app.js"));
        byte[] picture = media("picture.png", "-f", "lavfi", "-i", "color=c=red:s=32x32", "-frames:v", "1");
        byte[] clip = media("clip.mp4", "-f", "lavfi", "-i", "color=c=blue:s=32x32:d=2", "-pix_fmt", "yuv420p");
        File video = new File(dir, "clip.mp4");
        // What the platform's retriever reads from the 2 s clip.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(video.getAbsolutePath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        assertEquals("{}", upload("picture.png", picture));
        assertEquals("{}", upload("clip.mp4", clip));
        assertTrue(upload("clip.mov", clip).contains("upload_failed"));
        assertEquals(2, new JSONArray(body(get(url + "/list"))).length());

        // The screen shows what the folder holds: the picture and the video with its duration.
        RecyclerView grid = screen.serverRecyclerView;
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        int videoPosition = grid.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        View videoCell = grid.findViewHolderForAdapterPosition(videoPosition).itemView;
        assertEquals("00:00:02", ((TextView) videoCell.findViewById(R.id.durationTxt)).getText().toString());

        // Edit, select the video, delete it.
        screen.editButton.performClick();
        idle();
        grid.findViewHolderForAdapterPosition(videoPosition).itemView.performClick();
        idle();
        screen.deleteText.performClick();
        waitFor(() -> !video.exists() && grid.getAdapter().getItemCount() == 1);
        assertTrue(new File(dir, "picture.png").exists());

        screen.disconnectButton.performClick();
        idle();
        assertFalse(activity.imageProcessor.isRunning());
        assertEquals(View.VISIBLE, screen.connectButton.getVisibility());
    }

    private static HttpURLConnection get(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /** A small image or video made by ffmpeg. */
    private static byte[] media(String name, String... input) throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        String[] command = new String[input.length + 5];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(input, 0, command, 4, input.length);
        command[command.length - 1] = out.getAbsolutePath();
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(log, 0, process.waitFor());
        return Files.readAllBytes(out.toPath());
    }

    /** Runs the main looper through the next frame, which lays out the grid. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }
}
