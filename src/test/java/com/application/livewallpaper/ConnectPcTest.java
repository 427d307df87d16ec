package com.application.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Http.body;
import static testing.Http.enc;
import static testing.Http.upload;
import static testing.Waits.ticking;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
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

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.media.AppConstants;
import testing.AppStart;
import testing.Media;
import testing.StubServers;

/** Job 19: MainActivity's Connect-to-PC tab, with a PC's browser played over loopback. */
@RunWith(RobolectricTestRunner.class)
public class ConnectPcTest {
    @Rule
    public StubServers servers = new StubServers();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** The app is closed (its onPause stops the server) and the port is free for the next test. */
    @After
    public void closeApp() {
        // Even if the lifecycle teardown throws, the finally still stops the server and resets the
        // static flag for the next test.
        try {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        } finally {
            if (activity != null && activity.fileServer != null) {
                activity.fileServer.stop();
            }
            MainActivity.isSharing = false;
        }
    }

    @Test
    public void connectUploadShowDeleteAndDisconnect() throws Exception {
        // The device is on WiFi; its address is the loopback one, so the URL shown is reachable here.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities are read before the network info is replaced and are set back onto the
        // active network afterwards.
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so "WIFI" is written into the field directly.
        ReflectionHelpers.setField(network, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wm).setConnectionInfo(wifi);
        File dir = new File(AppConstants.internalServerDir);
        dir.mkdirs();
        // The folder is emptied so the grid's item counts are exact.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        FragmentConnectToPcBinding screen = openTab();

        screen.connectButton.performClick();
        idle();
        // Connecting waits for the permission answer; granting it starts the server and shows the
        // URL.
        answerPermissionDialog(true);
        String url = screen.txtIpConnected.getText().toString();
        assertEquals("http://127.0.0.1:1200", url);
        assertTrue(activity.fileServer.isAlive());
        assertEquals(View.VISIBLE, screen.disconnectView.getVisibility());

        // The PC: home page, two uploads and a refused .mov, then the list.
        assertTrue(body(get(url + "/")).contains("/files/js/app.js"));
        // Makes a single 32x32 red frame as a PNG, and a two-second blue clip in yuv420p below.
        byte[] picture = media("picture.png", "-f", "lavfi", "-i", "color=c=red:s=32x32", "-frames:v", "1");
        byte[] clip = media("clip.mp4", "-f", "lavfi", "-i", "color=c=blue:s=32x32:d=2", "-pix_fmt", "yuv420p");
        File video = new File(dir, "clip.mp4");
        // What the platform's retriever reads from the 2 s clip.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(video.getAbsolutePath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Both files land in the server folder.
        assertEquals("{}", upload("picture.png", picture));
        assertEquals("{}", upload("clip.mp4", clip));
        // The .mov is refused and never reaches the grid.
        assertTrue(upload("clip.mov", clip).contains("upload_failed"));
        assertEquals(2, new JSONArray(body(get(url + "/list"))).length());

        // The screen shows what the folder holds: the picture and the video with its duration.
        RecyclerView grid = screen.serverRecyclerView;
        // Polls for up to 10 000 ms until the adapter holds two items and both cells are laid out.
        ticking("2 uploads", 10_000, () -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        // Item order is not assumed: the position with view type 1 is taken as the video cell, the
        // other as the picture.
        int videoPosition = grid.getAdapter().getItemViewType(0) == 1 ? 0 : 1;
        View videoCell = grid.findViewHolderForAdapterPosition(videoPosition).itemView;
        // The 2000 ms given to the retriever shows as hours:minutes:seconds, 00:00:02.
        assertEquals("00:00:02", ((TextView) videoCell.findViewById(R.id.durationTxt)).getText().toString());

        // Edit, select the video, delete it.
        screen.editButton.performClick();
        idle();
        // In edit mode a tap selects the cell, and each step idles so the selection settles before
        // delete.
        grid.findViewHolderForAdapterPosition(videoPosition).itemView.performClick();
        idle();
        screen.deleteButton.performClick();
        // Delete removes the file from disk, and the grid drops to one item.
        ticking("the video deleted", 10_000, () -> !video.exists() && grid.getAdapter().getItemCount() == 1);
        File pictureFile = new File(dir, "picture.png");
        assertTrue(pictureFile.exists());

        // The PC deletes the picture; the screen follows.
        assertEquals("{}", body(get(url + "/delete?path=" + enc(pictureFile.getAbsolutePath()))));
        // A deletion made from the PC also reaches the screen, which empties the grid.
        ticking("an empty grid", 10_000, () -> grid.getAdapter().getItemCount() == 0);
        assertFalse(pictureFile.exists());

        screen.disconnectButton.performClick();
        idle();
        // Disconnect stops the server and brings back the connect button.
        assertFalse(activity.fileServer.isAlive());
        assertEquals(View.VISIBLE, screen.connectButton.getVisibility());
    }

    @Test
    public void connectNeedsStoragePermissionAndWifi() throws Exception {
        // On mobile data with WiFi off.
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // With WiFi off the connect step fails, even after permission is granted.
        wm.setWifiEnabled(false);
        FragmentConnectToPcBinding screen = openTab();

        screen.connectButton.performClick();
        idle();
        // A refusal leaves only the permission toast.
        answerPermissionDialog(false);
        assertEquals("Permission required! ", ShadowToast.getTextOfLatestToast());

        screen.connectButton.performClick();
        idle();
        answerPermissionDialog(true);
        assertEquals("Please Check That your Wifi is On!", ShadowToast.getTextOfLatestToast());
        // The failed connect leaves no server running and the sharing flag false.
        assertFalse(activity.fileServer.isAlive());
        assertFalse(MainActivity.isSharing);
        assertEquals(View.VISIBLE, screen.connectButton.getVisibility());
    }

    @Test
    public void leavingTheTabReleasesItsWifiReceiver() {
        Intent wifiChange = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        openTab();
        // One receiver is registered while the tab is shown. Leaving for the gallery removes it,
        // and coming back adds exactly one again, not a second.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(wifiChange).size());
        activity.navGallery.performClick();
        idle();
        assertEquals(0, shadowOf(activity.getApplication()).getReceiversForIntent(wifiChange).size());
        activity.navConnectPc.performClick();
        idle();
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(wifiChange).size());
    }

    /** Starts the app and taps the Connect-to-PC tab. */
    private FragmentConnectToPcBinding openTab() {
        AppStart.providers();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.navConnectPc.performClick();
        idle();
        // The tab's fragment sits in fragContainer2 once the tab click has been idled.
        ConnectPcFragment fragment = (ConnectPcFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer2);
        return fragment.getBinding();
    }

    /** The user answers the system's storage permission dialog. */
    private void answerPermissionDialog(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all granted or all denied alike.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also records the permissions on the application, so later permission checks
            // agree with the answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // As the system's dispatch does: the request is over, then the activity hears the answer.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    private static HttpURLConnection get(String url) throws IOException {
        // A plain GET connection, as the browser's fetch of a route would be.
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /** A small image or video made by ffmpeg. */
    private static byte[] media(String name, String... input) throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Four fixed arguments go first and the output path last, so the picture's six input words
        // make an eleven-word command.
        String[] command = new String[input.length + 5];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(input, 0, command, 4, input.length);
        command[command.length - 1] = out.getAbsolutePath();
        Media.run(command);
        return Files.readAllBytes(out.toPath());
    }

    /** Runs the main looper through the next frame, which lays out the grid. */
    private static void idle() {
        // 20 ms is about one frame, enough for the grid to lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
