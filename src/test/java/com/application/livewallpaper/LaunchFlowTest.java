/*
 * Drives the app's launch path in Robolectric by hand, one screen at a time. Each test builds
 * MasterActivity from the launcher intent and waits for the activity it starts. It then builds
 * that activity from the returned intent and clicks through it, so the chain of GDPR, paywall and
 * main screen is played step by step. The StubServers rule supplies the wallpaper server, whose
 * answer, status flags or absence chooses the branch. The package SharedPreferences and the
 * WallpaperUtils flags carry state from one launch to the next within a test.
 */
package com.application.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Waits.until;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.imaging.FileServer;
import app.media.WallpaperUtils;
import com.solidappsinc.turnlivewallpaper.R;
import testing.AppStart;
import testing.StubServers;

/**
 * Job 1: the launcher's MasterActivity initializes against the stand-in server, shows GDPR on the
 * first run, then the paywall, then MainActivity with its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /**
     * JUnit runs the servers around each test; tests change its wallpapers server to steer what
     * MasterActivity does.
     */
    @Rule
    public StubServers servers = new StubServers();

    /**
     * Shared application context; every activity the app starts is recorded on its shadow, which
     * awaitStarted reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system creates the manifest's providers when the process starts; Robolectric leaves it to the host. */
    @Before
    public void startProviders() {
        AppStart.providers();
    }

    /**
     * Polls the application shadow until an activity has been started and returns that intent; the
     * one-element array lets the lambda keep the value it found. Each call takes one recorded
     * start, so calls must follow the order in which the app starts activities.
     */
    private Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        until("the next activity", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The MAIN/LAUNCHER intent a home screen sends, with an explicit component so Robolectric
     * builds MasterActivity directly.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solidappsinc.turnlivewallpaper", MasterActivity.class.getName());
    }

    /**
     * Runs MasterActivity through create, start and resume and returns the first activity it
     * starts; the stored preferences decide it, so a first launch and a later one return different
     * screens.
     */
    private Intent launch() throws InterruptedException {
        Robolectric.buildActivity(MasterActivity.class, launcherIntent()).setup();
        return awaitStarted();
    }

    /**
     * Preferences file named after the package; gdpr_accepted and the per-version launch counters
     * are kept in it.
     */
    private SharedPreferences packagePrefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunGoesThroughGdprAndPaywallToTheMainTabs() throws Exception {
        // On a first run gdpr_accepted is unset, so the launch goes to GDPR, and a successful
        // start has already set the app_init_ flag.
        Intent next = launch();
        assertEquals(GDPRActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(WallpaperUtils.getBooleanPreference(app, "app_init_", false));

        GDPRActivity gdpr = Robolectric.buildActivity(GDPRActivity.class, next).setup().get();
        // Accepting must store consent before the next screen starts; the actvityFrom extra
        // records which screen opened the paywall.
        gdpr.findViewById(R.id.acceptGDPR).performClick();
        assertTrue(packagePrefs().getBoolean("gdpr_accepted", false));
        next = awaitStarted();
        assertEquals(BecomeVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GDPR", next.getStringExtra("actvityFrom"));

        BecomeVipActivity vip = Robolectric.buildActivity(BecomeVipActivity.class, next).setup().get();
        // button3 leaves the paywall without buying, so the user stays non-premium and the app
        // moves on to the main screen.
        vip.findViewById(R.id.button3).performClick();
        assertFalse(AppTracker.isPremium(app));
        next = awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Kept to show below that switching tabs does not replace the FileServer instance.
        FileServer server = main.fileServer;
        // Tab changes go through fragment transactions, so each one is awaited rather than
        // asserted at once.
        until("the gallery", () -> main.getCurrentFragment() instanceof GalleryFragment);
        main.findViewById(R.id.mMenuLayout).performClick();
        until("the maker", () -> main.getCurrentFragment() instanceof WallpaperMakerFragment);
        main.findViewById(R.id.wifiBtn).performClick();
        until("Connect PC", () -> main.getCurrentFragment() instanceof ConnectPcFragment);
        assertSame(server, main.fileServer);   // the one file server that ConnectPcFragment takes
        main.findViewById(R.id.galleryBtn).performClick();
        until("the gallery", () -> main.getCurrentFragment() instanceof GalleryFragment);
        assertTrue(main.findViewById(R.id.galleryBtn).isSelected());

        // From the gallery tab, the first back press does not finish the activity; only the second
        // one does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The next launch goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** The ad SDK is already up when the main screen is made again; an ad retry ends with the screen. */
    @Test
    public void mainScreenMadeAgainHasItsInterstitialAndClosedDropsTheAdRetry() throws Exception {
        // A first MainActivity brings the ad SDK up and idling runs its start-up callbacks, so the
        // second MainActivity is built with the SDK already running.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Reads a private field by reflection; null would mean the second screen made no
        // interstitial.
        assertNotNull(ReflectionHelpers.getField(main.get(), "interstitialAd"));

        // Swaps in an interstitial that only counts loadAd calls, so a retry that ran after
        // destroy would show as a count above zero.
        int[] loads = {0};
        ReflectionHelpers.setField(main.get(), "interstitialAd", new MaxInterstitialAd("ad", main.get()) {
            @Override
            public void loadAd() {
                loads[0]++;
            }
        });
        // A failed load leads to a retry; after destroy, 3 s of looper time pass and no loadAd may
        // have run.
        main.get().onAdLoadFailed("ad", 204);
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, loads[0]);
    }

    @Test
    public void gdprCloseLeavesTheApp() {
        // Built with no intent, the GDP screen is shown directly; closing finishes it without
        // storing consent.
        GDPRActivity gdpr = Robolectric.buildActivity(GDPRActivity.class).setup().get();
        gdpr.findViewById(R.id.closeGDPR).performClick();
        assertTrue(gdpr.isFinishing());
        assertFalse(packagePrefs().getBoolean("gdpr_accepted", false));
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        // With the wallpapers server stopped, the start fails: the confirmDialog fragment appears
        // and app_init_ stays unset.
        servers.wallpapers.stop();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, launcherIntent()).setup().get();
        until("the confirm dialog", () -> master.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
        assertFalse(WallpaperUtils.getBooleanPreference(app, "app_init_", false));

        // The server runs again and wallpaper.server points at its base URL before confirm is
        // clicked, so the retry reaches it.
        servers.wallpapers.start(0);
        System.setProperty("wallpaper.server", servers.wallpapers.baseUrl());
        Fragment dialog = master.getSupportFragmentManager().findFragmentByTag("confirmDialog");
        // The dialog fragment's view exists only after its transaction has run, hence the wait
        // before clicking confirm.
        until("the dialog view", () -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.confirmBtn).performClick();
        assertEquals(GDPRActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    /** A page that is not the API's JSON (a WiFi sign-in page, say) fails the start like no answer. */
    @Test
    public void unreadableServerAnswerOffersRetry() throws Exception {
        // The server answers with HTML instead of JSON, and the start must end in the same retry
        // dialog as with no server at all.
        servers.wallpapers.setAnswer("<html><body>Sign in to this WiFi</body></html>");
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, launcherIntent()).setup().get();
        until("the confirm dialog", () -> master.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
        assertFalse(WallpaperUtils.getBooleanPreference(app, "app_init_", false));
    }

    @Test
    public void serverStatusSendsToMaintenanceOrTheStore() throws Exception {
        // The first flag sends the launch to UnderMaintenanceActivity, which must still build; the
        // second flag sends a market VIEW intent to the store.
        servers.wallpapers.setStatus(true, false);
        Intent next = launch();
        assertEquals(UnderMaintenanceActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(UnderMaintenanceActivity.class, next).setup().get());

        servers.wallpapers.setStatus(false, true);
        next = launch();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market", next.getData().getScheme());
        // Neither branch completes the start, so app_init_ stays false.
        assertFalse(WallpaperUtils.getBooleanPreference(app, "app_init_", false));
    }

    @Test
    public void launchLimitBlocksThisVersion() throws Exception {
        // Consent and init are preset, so the launch skips GDPR and goes straight to MainActivity,
        // where launches are counted.
        packagePrefs().edit().putBoolean("gdpr_accepted", true).commit();
        WallpaperUtils.putBoolean(app, "app_init_", true);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Counter keys are the package, _google_, the versionName and _, followed by today as
        // dd-M-yyyy; presetting 100 makes the next launch the 101st.
        String prefix = app.getPackageName() + "_google_" + version + "_";
        packagePrefs().edit().putInt(prefix + new SimpleDateFormat("dd-M-yyyy").format(new Date()), 100).commit();

        Activity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        assertFalse(main.isFinishing());   // the 101st launch still opens
        main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        assertTrue(main.isFinishing());    // the 102nd is refused, and the version stays blocked
        // Besides refusing the launch, the app stores a block flag under the same prefix.
        assertTrue(packagePrefs().getBoolean(prefix + "block", false));
    }
}
