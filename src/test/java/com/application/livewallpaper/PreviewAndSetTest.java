/*
 * Exercises the wallpaper detail pager and its apply button in Robolectric. loadCategories runs
 * the app's WallpaperListTask against the server from StubServers and fills the WallpaperStore
 * singleton, which ViewPagerActivity reads by catId. openPager and open build the activity with
 * the extras the app passes, and page finds the resumed detail fragment at the pager's current
 * position. Each test clicks downloadBtn and follows what comes next: a file under
 * AppConstants.wallpapersAppDir, a confirmDialog or AlertDialog, then a chooser intent, a
 * WallpaperManager bitmap, a service intent or the purchase screen. Background work is awaited
 * with until and main-looper idling.
 */
package com.application.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Waits.until;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.frames.WallpaperCategory;
import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.task.WallpaperListTask;
import services.VideoWallpaperService;
import testing.AppStart;
import testing.Media;
import testing.StubServers;
import wallpaper.WallpaperStore;

/**
 * Job 4: the wallpaper pager opened on a category of the stand-in server, its apply button, and what
 * follows (download, live-wallpaper chooser or WallpaperManager, purchase screen, success dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndSetTest {
    /**
     * JUnit runs the servers around each test; the category list and the wallpaper files are
     * fetched from them.
     */
    @Rule
    public StubServers servers = new StubServers();

    /** The system creates the manifest's providers before the app starts; Robolectric waits for a first use. */
    @Before
    public void startProviders() {
        AppStart.providers();
        // Reports external storage as mounted for the code that saves downloads under
        // AppConstants.wallpapersAppDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Loads the categories as the Gallery does and keeps them in WallpaperStore. */
    private static WallpaperCategory loadCategories(boolean still) throws InterruptedException {
        // The task finishes asynchronously, so its categories are gathered into a list that is
        // polled; only the first category is returned.
        List<WallpaperCategory> loaded = new ArrayList<>();
        new WallpaperListTask(RuntimeEnvironment.getApplication(), still, (result, categories) -> {
            WallpaperStore.getInstance().addItems(categories);
            // The store position is set to the size of the first category's wallpaper list before
            // the categories are handed back.
            WallpaperStore.getInstance().setPosition(categories.get(0).getWallpapers().size());
            loaded.addAll(categories);
        }).execute();
        until("the categories", () -> !loaded.isEmpty());
        return loaded.get(0);
    }

    /** The extras MainActivity.openViewPager gives: from the Gallery showAll is false, from See all true. */
    private static ViewPagerActivity openPager(int catId, int position, boolean still, boolean showAll) {
        // position is the first page shown, type is true for still images and false for videos,
        // and catId picks the category held in WallpaperStore.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("type", still);
        intent.putExtra("catId", catId);
        intent.putExtra("showAllWallpapers", showAll);
        return open(intent);
    }

    private static ViewPagerActivity open(Intent intent) {
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        // Idling runs the pager's queued fragment work, so a detail page is resumed before the
        // tests look for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A ViewPager keeps neighbouring pages attached, so the page must be both resumed and at the
     * current item; the test fails when none fits.
     */
    private static WallpaperDetailFragment page(ViewPagerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallpaperDetailFragment && f.isResumed()
                    && ((WallpaperDetailFragment) f).position == activity.viewPager.getCurrentItem()) {
                return (WallpaperDetailFragment) f;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void liveWallpaperIsDownloadedAndOfferedToTheChooser() throws Exception {
        // Videos: the first page of the first category shows its video view.
        WallpaperCategory nature = loadCategories(false);
        ViewPagerActivity activity = openPager(nature.getCategoryId(), 0, false, false);
        WallpaperDetailFragment page = page(activity);
        assertEquals(View.VISIBLE, page.getBinding().pagerVideoView.getVisibility());

        // The download writes red.mp4 and then asks through confirmDialog whether to apply it; the
        // file length is checked once the dialog is shown.
        page.getBinding().downloadBtn.performClick();
        File video = new File(AppConstants.wallpapersAppDir + "red.mp4");
        until("the confirm dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
        assertTrue(video.length() > 0);

        ConfirmDialogFragment confirm = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmDialog");
        // Confirming must start the system live-wallpaper chooser for VideoWallpaperService and
        // store the file's path under the default prefs key wallpaper.
        confirm.getBinding().confirmButton.performClick();
        Intent[] chooser = new Intent[1];
        until("the chooser", () -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser[0].getAction());
        assertEquals(new ComponentName(activity, VideoWallpaperService.class),
                chooser[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(video.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(activity).getString("wallpaper", null));

        // A RESULT_OK from the chooser leads to the success dialog tagged dialog, and, since
        // user_has_rated is unset in this test, to the rate-app dialog as well.
        shadowOf(activity).receiveResult(chooser[0], Activity.RESULT_OK, null);
        until("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("rateAppDialogFragment"));
    }

    @Test
    public void stillWallpaperIsDownloadedAndSetOnTheHomeScreen() throws Exception {
        // With user_has_rated set, the success path must skip the rate-app dialog, as the last
        // assertion checks.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putBoolean("user_has_rated", true).commit();
        WallpaperCategory nature = loadCategories(true);
        ViewPagerActivity activity = openPager(nature.getCategoryId(), 0, true, false);
        WallpaperDetailFragment page = page(activity);
        // Still images hide the video view.
        assertEquals(View.GONE, page.getBinding().pagerVideoView.getVisibility());

        page.getBinding().downloadBtn.performClick();
        // For still images the app asks in an AlertDialog list instead of confirmDialog; item 0 is
        // clicked and the looper idled so the wallpaper gets applied.
        until("the alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        File image = new File(AppConstants.wallpapersAppDir + "green.png");
        assertTrue(image.length() > 0);
        ListView yesNo = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        yesNo.performItemClick(yesNo.getAdapter().getView(0, null, yesNo), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the home screen is set: FLAG_SYSTEM holds a bitmap as wide as the downloaded file,
        // while FLAG_LOCK stays empty.
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        assertEquals(BitmapFactory.decodeFile(image.getPath()).getWidth(), set.getWidth());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rateAppDialogFragment"));
    }

    @Test
    public void lockedWallpaperFromSeeAllOpensThePurchaseScreen() throws Exception {
        // Page 1, opened from See all with showAll true, is shown locked under the VIP overlay.
        WallpaperCategory nature = loadCategories(false);
        ViewPagerActivity activity = openPager(nature.getCategoryId(), 1, false, true);
        WallpaperDetailFragment page = page(activity);
        assertEquals(View.VISIBLE, page.getBinding().vipOverlay.getVisibility());

        // On a locked page the click starts BecomeVipActivity at once, with actvityFrom set to
        // locked wallpaper, and no blue.mp4 appears even after idling.
        page.getBinding().downloadBtn.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BecomeVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("locked wallpaper", next.getStringExtra("actvityFrom"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(AppConstants.wallpapersAppDir + "blue.mp4").exists());
    }

    /** The "wallpaper ready" notification of the video maker opens the pager on the new local wallpaper. */
    @Test
    public void madeWallpaperFromTheNotificationIsCopiedAndOffered() throws Exception {
        // Makes a local wallpaper the way the video maker leaves one: a one-second 64x96 red MOV
        // made with ffmpeg through Media, and a JPEG thumbnail next to it.
        File dir = new File(AppConstants.wallpaperVideosDir);
        dir.mkdirs();
        File made = new File(dir, "save_1.mov");
        Media.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x96:d=1",
                "-pix_fmt", "yuv420p", "-f", "mov", made.getPath());
        File thumb = new File(dir, "save_1.jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Instead of a category, the pager takes one wallpaper as Gson JSON in the wallpaper
        // extra; setLocal marks it as a file already on the device.
        WallpaperEntity entity = new WallpaperEntity();
        entity.setId(7);
        entity.setLocal(true);
        entity.setVideoPath(made.getPath());
        entity.setThumbnailPath(thumb.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class);
        intent.putExtra("wallpaper", new Gson().toJson(entity));
        intent.putExtra("showAllWallpapers", true);
        ViewPagerActivity activity = open(intent);

        // Applying a local wallpaper copies it into wallpapersAppDir under the same name; equal
        // lengths show the copy is complete by the time the dialog shows, and the stored path is
        // the copy's.
        page(activity).getBinding().downloadBtn.performClick();
        until("the confirm dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
        File copy = new File(AppConstants.wallpapersAppDir + "save_1.mov");
        assertEquals(made.length(), copy.length());
        ((ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmDialog"))
                .getBinding().confirmButton.performClick();
        Intent[] chooser = new Intent[1];
        until("the chooser", () -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser[0].getAction());
        assertEquals(copy.getPath(), PreferenceManager.getDefaultSharedPreferences(activity).getString("wallpaper", null));
    }

    /** The ad network had no ad; the user closes the pager before the retries, which are dropped with it. */
    @Test
    public void closedPagerLoadsNoMoreAds() throws Exception {
        // The ad retries that follow a failed load must not outlive the pager.
        WallpaperCategory nature = loadCategories(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class);
        intent.putExtra("catId", nature.getCategoryId());
        intent.putExtra("showAllWallpapers", true);
        // The controller is kept so the activity can be paused, stopped and destroyed later in the
        // test.
        ActivityController<ViewPagerActivity> pager = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperDetailFragment page = page(pager.get());
        int[] loads = {0};
        // One counting interstitial replaces both the activity's and the page's, so a late retry
        // from either one raises the count.
        MaxInterstitialAd counted = new MaxInterstitialAd("ad", pager.get()) {
            @Override
            public void loadAd() {
                loads[0]++;
            }
        };
        ReflectionHelpers.setField(pager.get(), "interstitialAd", counted);
        ReflectionHelpers.setField(page, "interstitialAd", counted);

        // Both owners see a failed load; the pager is then destroyed and 3 s of looper time pass,
        // and no loadAd may have run.
        pager.get().onAdLoadFailed("ad", 204);
        page.onAdLoadFailed("ad", 204);
        pager.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, loads[0]);
    }

    /** This app's video wallpaper is already running: it is only sent the new path, no chooser. */
    @Test
    public void activeVideoWallpaperIsSentTheNewPath() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Setting a live wallpaper component needs this permission; after it, WallpaperManager
        // reports VideoWallpaperService as the active wallpaper.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, VideoWallpaperService.class));
        // Creates the service and one engine, as the system does for an active live wallpaper.
        Robolectric.buildService(VideoWallpaperService.class).create().get().onCreateEngine();
        WallpaperCategory nature = loadCategories(false);
        // Page 2 of the first category, opened from See all, downloads teal.mp4.
        ViewPagerActivity activity = openPager(nature.getCategoryId(), 2, false, true);

        page(activity).getBinding().downloadBtn.performClick();
        until("the confirm dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
        ((ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmDialog"))
                .getBinding().confirmButton.performClick();
        Intent[] sent = new Intent[1];
        // Instead of a chooser, VideoWallpaperService is started with the new file in
        // liveWallpaperPath, and no activity is started.
        until("the service", () -> (sent[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(VideoWallpaperService.class.getName(), sent[0].getComponent().getClassName());
        assertEquals(new File(AppConstants.wallpapersAppDir + "teal.mp4").getPath(), sent[0].getStringExtra("liveWallpaperPath"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
