/*
 * Drives the app under Robolectric and plays the system's part. Each test saves a smart wallpaper
 * through its controller, reloads it from the database, and sets it from the preview screen or
 * through the scheduler. It then delivers alarm intents, network broadcasts and boot intents to
 * the receiver and the WiFi listener service. Results are read from the home bitmap held by the
 * shadow WallpaperManager and the alarms held by the shadow AlarmManager. Inserts and wallpaper
 * changes finish on background work, so the tests poll with until instead of asserting at once.
 * The helpers share the application and alarm manager that setUp assigns before every test.
 */
package lorvemex.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Waits.until;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.application.livewallpaper.MyApplication;
import com.application.livewallpaper.ViewPagerActivity;
import com.application.livewallpaper.WallpaperDetailFragment;
import com.solidappsinc.turnlivewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.frames.WallpaperCategory;
import app.frames.BaseWallpaper;
import lorvemex.LorveMexServices.WifiListenerForegroundService;
import lorvemex.cache.WeatherWallpaperController;
import lorvemex.cache.WifiWallpaperController;
import lorvemex.cache.RandomWallpaperController;
import lorvemex.data.ImageEntity;
import lorvemex.data.RandomEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;
import lorvemex.weather.WeatherCondition;
import testing.AppStart;
import testing.Media;
import testing.StubServers;
import wallpaper.WallpaperStore;

/**
 * Jobs 15 to 18 (running): a saved smart wallpaper set from its preview, its alarm or the WiFi
 * listener changing the wallpaper, and the schedule coming back after a reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * As a JUnit rule it is set up before each test and torn down after it, so every test runs
     * with the stub servers in place.
     */
    @Rule
    public StubServers servers = new StubServers();

    private Application app;
    private AlarmManager alarms;

    private static final int HOME = 1;  // mode spinner "Home" -> WallpaperManager.FLAG_SYSTEM

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AppStart.providers();
        // Background location is granted along with fine and coarse, so no test has to grant a
        // permission itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    private Uri image(String name, int color) throws Exception {
        // Writes a solid 32 by 24 PNG, named for example red.png, into the app's files directory
        // and returns its file Uri, so pixel (0,0) of any wallpaper made from it tells which image
        // was applied.
        return Uri.fromFile(Media.png(new File(app.getFilesDir(), name + ".png"), 32, 24, color));
    }

    private static ImageEntity item(Uri uri) {
        ImageEntity image = new ImageEntity();
        // A null Uri leaves the URL null, which the weather slots without an image rely on.
        image.setImageUrl(uri == null ? null : uri.toString());
        return image;
    }

    /** The colour of the home-screen wallpaper now set, or 0 when none. */
    private int homeColor() {
        Bitmap bitmap = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The test colours are all opaque, so none of them is 0 and the result 0 can only mean no
        // home bitmap was set.
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }

    private void awaitHome(int color) throws InterruptedException {
        // Polls because the wallpaper is applied on background work after the triggering call
        // returns.
        until("the home wallpaper", () -> homeColor() == color);
    }

    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Fails the test if no alarm was scheduled or if a second one is left over.
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }

    /** The alarm goes off: the system delivers its intent to the receiver. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The PendingIntent's saved intent is handed straight to onReceive, as on a real alarm,
        // without any simulated time passing.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        new LorveMexHandlerBroadcastReceiver().onReceive(app, intent);
    }

    /** Opens the wallpaper's preview from the "My wallpapers" album and taps its set button. */
    private void setFromPreview(BaseWallpaper wallpaper) {
        List<BaseWallpaper> album = new ArrayList<>();
        album.add(wallpaper);
        // The category must be in the store before the activity is built, since the extras below
        // point at key -1000 and position 0 within it.
        WallpaperStore.getInstance().getItemMap().put(-1000, WallpaperCategory.createCustom(album, "My wallpapers"));
        Bundle extras = new Bundle();
        extras.putInt("position", 0);
        extras.putInt("catId", -1000);
        extras.putBoolean("showAllWallpapers", true);
        ViewPagerActivity preview = Robolectric.buildActivity(ViewPagerActivity.class,
                new Intent(app, ViewPagerActivity.class).putExtras(extras)).setup().get();
        // Idling lets the pager attach its pages before the fragment search below.
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperDetailFragment page = null;
        // If several detail pages are attached, the last one found is used.
        for (Fragment fragment : preview.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallpaperDetailFragment) {
                page = (WallpaperDetailFragment) fragment;
            }
        }
        assertNotNull(page);
        page.getView().findViewById(R.id.downloadBtn).performClick();
        // Runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calling with no Uris throws on images[0] when the thumbnail is set, so at least one image is
     * required.
     */
    private RandomEntity saveRandom(Uri... images) throws InterruptedException {
        RandomEntity random = new RandomEntity();
        List<ImageEntity> list = new ArrayList<>();
        for (Uri uri : images) {
            list.add(item(uri));
        }
        random.setImages(list);
        random.setType(6);
        random.setMode(HOME);
        // 1800000 ms is thirty minutes; the alarm's repeat interval is checked against this value.
        random.setRefreshFrequency(1800000);
        random.setThumbnailUri(images[0].toString());
        random.setLocal(true);
        AtomicReference<Long> id = new AtomicReference<>();
        new RandomWallpaperController().insert(random, id::set);
        // The insert reports its row id through the callback on background work, so the test waits
        // for it.
        until("the id", () -> id.get() != null);
        // The entity is read back so that it and its images carry the ids the database assigned,
        // which the rotation checks compare against.
        return MyApplication.getDatabase().randomDao().getRandomById(id.get().intValue());
    }

    private int activeImage(int randomId) {
        // Reads the row afresh on each call so a polling until sees the latest active image.
        return MyApplication.getDatabase().randomDao().getRandomById(randomId).getActiveImageId();
    }

    @Test
    public void randomAlarmRotatesTheImages() throws Exception {
        RandomEntity random = saveRandom(image("red", Color.RED), image("green", Color.GREEN), image("blue", Color.BLUE));
        setFromPreview(random);
        awaitHome(Color.RED);   // the first image at once
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        // The repeat interval is the refresh frequency saved with the wallpaper.
        assertEquals(1800000, alarm.getIntervalMs());

        // Each firing applies the image whose id follows the active one, wrapping to the first.
        List<ImageEntity> images = random.getImages();
        int[] expected = {Color.GREEN, Color.BLUE, Color.RED};
        fire(alarm);    // active id 0 -> the image with id 1 (red)
        until("the first image", () -> activeImage(random.getId()) == images.get(0).getId());
        // Entry i is the id that should be active once entry i of the expected colours is on
        // screen, so green goes with the second image, blue with the third, and red with the first
        // after wrapping.
        int[] next = {images.get(1).getId(), images.get(2).getId(), images.get(0).getId()};
        for (int i = 0; i < expected.length; i++) {
            fire(alarm);
            awaitHome(expected[i]);
            // Copied into a local because the lambda below needs an effectively final value.
            int id = next[i];
            until("the next image", () -> activeImage(random.getId()) == id);
        }
    }

    private WifiInfo wifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        return info;
    }

    /**
     * Red is the default image under the default title, green belongs to Home and blue to Office,
     * so each network change shows as a different colour.
     */
    private WifiEntity saveWifi() throws Exception {
        WifiEntity entity = new WifiEntity();
        List<ImageEntity> images = new ArrayList<>();
        ImageEntity fallback = item(image("red", Color.RED));
        fallback.setDefault(true);
        fallback.setWifiName(app.getString(R.string.default_title));
        images.add(fallback);
        ImageEntity home = item(image("green", Color.GREEN));
        home.setWifiName("Home");
        images.add(home);
        ImageEntity office = item(image("blue", Color.BLUE));
        office.setWifiName("Office");
        images.add(office);
        entity.setImages(images);
        entity.setType(4);
        entity.setMode(HOME);
        // No refresh frequency is set here, unlike the random and weather wallpapers.
        entity.setThumbnailUri(fallback.getImageUrl());
        entity.setLocal(true);
        AtomicReference<Long> id = new AtomicReference<>();
        new WifiWallpaperController().insert(entity, id::set);
        until("the id", () -> id.get() != null);
        return MyApplication.getDatabase().wifiDao().getById(id.get().intValue());
    }

    /** The listener hears the network change and its alarm, when it fires, sets that network's image. */
    private void networkChanges(NetworkInfo.State state, String ssid, int expectedColor) throws InterruptedException {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The SSID is in place before the broadcast, so whatever reads the connection while the
        // broadcast is handled sees the new network.
        shadowOf(wifiManager).setConnectionInfo(wifi(ssid));
        // CONNECTED maps to the detailed state CONNECTED and every other state to DISCONNECTED, on
        // a WiFi network that reports itself available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
        // Handling the broadcast is expected to leave a pending alarm, and firing that alarm is
        // what applies the image.
        ShadowAlarmManager.ScheduledAlarm check = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(check);
        fire(check);
        // Cancelled so a later call peeks the alarm its own broadcast scheduled, not this one.
        alarms.cancel(check.operation);
        awaitHome(expectedColor);
    }

    @Test
    public void wifiListenerSwitchesWithTheNetwork() throws Exception {
        WifiEntity entity = saveWifi();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Office is joined before the set button is tapped, so the image applied at once is blue.
        shadowOf(wifiManager).setConnectionInfo(wifi("Office"));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        setFromPreview(entity);
        awaitHome(Color.BLUE);  // the joined network's image at once
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WifiListenerForegroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("start_foreground", started.getAction());
        // Robolectric only records started services, so the test starts this one itself with the
        // recorded intent.
        Robolectric.buildService(WifiListenerForegroundService.class, started).create().startCommand(0, 1);

        // The disconnect comes first so each step changes the colour, blue to red to green, and
        // awaitHome cannot pass on the previous wallpaper.
        networkChanges(NetworkInfo.State.DISCONNECTED, "<unknown ssid>", Color.RED);  // the default
        networkChanges(NetworkInfo.State.CONNECTED, "Home", Color.GREEN);
    }

    @Test
    public void wifiListenerRestartedByTheSystemListensAgain() throws Exception {
        WifiEntity entity = saveWifi();
        AlarmScheduler.resetSchedule(4, entity.getId(), app);
        WifiListenerForegroundService service = Robolectric.buildService(WifiListenerForegroundService.class).create().get();
        service.onStartCommand(null, 0, 1);   // a sticky service's restart
        // The service still goes to the foreground when it is restarted with a null intent.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        networkChanges(NetworkInfo.State.CONNECTED, "Home", Color.GREEN);
    }

    @Test
    public void wifiWallpaperWithNoNetworkAtAllGetsTheDefault() throws Exception {
        WifiEntity entity = saveWifi();
        // With no active network, the default red image is the expected result.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        setFromPreview(entity);
        awaitHome(Color.RED);
        // and after a reboot, still with no network
        Bitmap green = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // Green is set directly so the wait for red after the boot passes only if the boot applies
        // the wallpaper again.
        WallpaperManager.getInstance(app).setBitmap(green);
        new LorveMexHandlerBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        awaitHome(Color.RED);
    }

    private WeatherEntity saveWeather() throws Exception {
        WeatherEntity weather = new WeatherEntity();
        List<ImageEntity> items = new ArrayList<>();
        // One slot per condition in declaration order, so a slot's list index is its condition's
        // ordinal and only the Default slot is marked default.
        for (WeatherCondition condition : WeatherCondition.values()) {
            ImageEntity slot = item(null);
            slot.setWeather(condition.getCode());
            slot.setDefault(condition == WeatherCondition.Default);
            items.add(slot);
        }
        // Slots left with a null URL have no image of their own; Cairo's clear sky below falls
        // back to this red default.
        items.get(0).setImageUrl(image("red", Color.RED).toString());                                   // Default
        items.get(WeatherCondition.Rainy.ordinal()).setImageUrl(image("blue", Color.BLUE).toString());
        items.get(WeatherCondition.Cloudy.ordinal()).setImageUrl(image("gray", Color.GRAY).toString());
        weather.setItems(items);
        weather.setLocal(true);
        weather.setMode(HOME);
        weather.setType(1);
        // 3600000 ms is one hour, the repeat interval checked against the alarm.
        weather.setRefreshFrequency(3600000);
        weather.setThumbnailUri(items.get(0).getImageUrl());
        AtomicReference<Long> id = new AtomicReference<>();
        new WeatherWallpaperController().insert(weather, id::set);
        until("the id", () -> id.get() != null);
        return MyApplication.getDatabase().weatherDao().getByIdWithExtras(id.get().intValue());
    }

    private void deviceAt(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Each call replaces the last known fix, which is how the tests move the device between
        // firings.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void weatherAlarmAppliesTheConditionsImage() throws Exception {
        WeatherEntity weather = saveWeather();
        deviceAt(51.5, -0.1);   // London: rain
        setFromPreview(weather);
        awaitHome(Color.RED);   // the default image at once
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        // As with the random wallpaper, the repeat interval is the refresh frequency saved with
        // the entity.
        assertEquals(3600000, alarm.getIntervalMs());

        // Each firing changes the colour, blue then gray then red, so every wait can only pass on
        // the new wallpaper.
        fire(alarm);
        awaitHome(Color.BLUE);
        deviceAt(53.6, 10.0);   // Hamburg: broken clouds, grouped with the cloudy ones
        fire(alarm);
        awaitHome(Color.GRAY);
        deviceAt(30.0, 31.2);   // Cairo: clear sky, which has no image here
        fire(alarm);
        awaitHome(Color.RED);
    }

    @Test
    public void bootRegistersTheScheduleAgainAndAppliesIt() throws Exception {
        RandomEntity random = saveRandom(image("red", Color.RED), image("green", Color.GREEN));
        setFromPreview(random);
        awaitHome(Color.RED);
        alarms.cancel(onlyAlarm().operation);   // a restart clears every alarm

        // the system's broadcast reaches the receiver that the manifest registers
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm is polled for because registering it again after boot may finish after the
        // looper is idle.
        assertEquals(1800000, awaitAlarm().getIntervalMs());
        // After boot the rotation starts again from the first image.
        until("the first image", () -> activeImage(random.getId()) == random.getImages().get(0).getId());
        awaitHome(Color.RED);

        // A WiFi wallpaper after boot: the joined network's image, and the listener runs again.
        WifiEntity wifi = saveWifi();
        // Switching the schedule to the WiFi wallpaper must leave no alarm behind, which the next
        // line checks.
        AlarmScheduler.resetSchedule(4, wifi.getId(), app);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());   // the random alarm is cancelled
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi("Home"));
        new LorveMexHandlerBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Home is joined at boot time, so the green image is applied at once.
        awaitHome(Color.GREEN);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WifiListenerForegroundService.class.getName(), started.getComponent().getClassName());
        // joined to a network without an image of its own: the default one
        shadowOf(wifiManager).setConnectionInfo(wifi("Cafe"));
        new LorveMexHandlerBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Cafe has no image of its own, so the default red one is applied.
        awaitHome(Color.RED);
    }

    @Test
    public void receiverWithNothingToApplyKeepsTheWallpaper() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);   // background work at once: idling delivers each result
        // a WiFi wallpaper with an image for Home only, no default: joining another network
        WifiEntity wifi = new WifiEntity();
        List<ImageEntity> images = new ArrayList<>();
        images.add(item(image("green", Color.GREEN)));
        images.get(0).setWifiName("Home");
        wifi.setImages(images);
        wifi.setType(4);
        wifi.setMode(HOME);
        wifi.setLocal(true);
        AtomicReference<Long> id = new AtomicReference<>();
        new WifiWallpaperController().insert(wifi, id::set);
        // With the executor run inline, idling the main looper delivers the insert's callback, so
        // id is already set here.
        shadowOf(Looper.getMainLooper()).idle();
        AlarmScheduler.resetSchedule(4, id.get().intValue(), app);
        // Cafe has no image, and there is no default, so the receiver finds nothing to apply.
        new LorveMexHandlerBroadcastReceiver().onReceive(app, new Intent("check").putExtra("wifiName", "Cafe"));
        shadowOf(Looper.getMainLooper()).idle();

        // a boot in WiFi mode after the WiFi wallpaper is gone
        AlarmScheduler.resetSchedule(4, id.get().intValue() + 1, app);
        new LorveMexHandlerBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // a Random wallpaper whose images are all gone
        RandomEntity random = new RandomEntity();
        random.setImages(new ArrayList<>());
        random.setType(6);
        random.setMode(HOME);
        random.setRefreshFrequency(1800000);
        random.setLocal(true);
        // Cleared so that a callback that never arrives makes the next read fail instead of
        // reusing the WiFi wallpaper's id.
        id.set(null);
        new RandomWallpaperController().insert(random, id::set);
        shadowOf(Looper.getMainLooper()).idle();
        AlarmScheduler.resetSchedule(6, id.get().intValue(), app);
        // An intent with no action, against a random wallpaper that has no images.
        new LorveMexHandlerBroadcastReceiver().onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // No step in this test set a wallpaper, so the home bitmap is still absent.
        assertEquals(0, homeColor());
    }

    private ShadowAlarmManager.ScheduledAlarm awaitAlarm() throws InterruptedException {
        // Waits for exactly one alarm; onlyAlarm then checks the count again and returns that
        // alarm.
        until("the alarm", () -> shadowOf(alarms).getScheduledAlarms().size() == 1);
        return onlyAlarm();
    }
}
