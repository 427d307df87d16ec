package com.application.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.frames.WallpaperCategory;
import app.media.AppConstants;
import app.task.WallpaperListTask;
import services.VideoWallpaperService;
import testing.StubServers;
import wallpaper.WallpaperStore;

/**
 * Job 4: the wallpaper pager opened on a category of the stand-in server, its apply button, and what
 * follows (download, live-wallpaper chooser or WallpaperManager, purchase screen, success dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndSetTest {
    @Rule
    public StubServers servers = new StubServers();

    /** The system creates the manifest's providers before the app starts; Robolectric waits for a first use. */
    @Before
    public void startProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Loads the categories as the Gallery does and keeps them in WallpaperStore. */
    private static WallpaperCategory loadCategories(boolean still) throws InterruptedException {
        List<WallpaperCategory> loaded = new ArrayList<>();
        new WallpaperListTask(RuntimeEnvironment.getApplication(), still, (result, categories) -> {
            WallpaperStore.getInstance().addItems(categories);
            WallpaperStore.getInstance().setPosition(categories.get(0).getWallpapers().size());
            loaded.addAll(categories);
        }).execute();
        await(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    private static ViewPagerActivity openPager(int catId, int position, boolean still) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("type", still);
        intent.putExtra("catId", catId);
        intent.putExtra("showAllWallpapers", false);
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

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
        WallpaperCategory nature = loadCategories(false);
        ViewPagerActivity activity = openPager(nature.getCategoryId(), 0, false);
        WallpaperDetailFragment page = page(activity);
        assertEquals(View.VISIBLE, page.getBinding().pagerVideoView.getVisibility());

        page.getBinding().downloadBtn.performClick();
        File video = new File(AppConstants.wallpapersAppDir + "red.mp4");
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
        assertTrue(video.length() > 0);

        ConfirmDialogFragment confirm = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmDialog");
        confirm.getBinding().confirmButton.performClick();
        Intent[] chooser = new Intent[1];
        await(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser[0].getAction());
        assertEquals(new ComponentName(activity, VideoWallpaperService.class),
                chooser[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(video.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(activity).getString("wallpaper", null));

        shadowOf(activity).receiveResult(chooser[0], Activity.RESULT_OK, null);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("rateAppDialogFragment"));
    }
}
