/*
 * A JUnit rule: before() starts both servers with 0, publishes their base URLs in the
 * wallpaper.server and weather.server system properties and marks the active network as WiFi in
 * Robolectric's ConnectivityManager, and after() stops the servers and clears both properties.
 */
package testing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.server.WallpaperServer;
import stubs.server.WeatherServer;

/**
 * Starts the stand-in wallpaper and weather servers on loopback, points the app at them through the
 * wallpaper.server and weather.server settings, and gives the device a WiFi network.
 */
public class StubServers extends ExternalResource {
    public final WallpaperServer wallpapers = new WallpaperServer();
    public final WeatherServer weather = new WeatherServer();

    @Override
    protected void before() throws Throwable {
        wallpapers.start(0);
        weather.start(0);
        // Set only after start, so baseUrl() is read from servers that are already running.
        System.setProperty("wallpaper.server", wallpapers.baseUrl());
        System.setProperty("weather.server", weather.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to the active network, so a check of the active network's
        // transport sees WiFi.
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Override
    protected void after() {
        wallpapers.stop();
        weather.stop();
        // Cleared so that a later test cannot reach servers that have been stopped.
        System.clearProperty("wallpaper.server");
        System.clearProperty("weather.server");
    }
}
