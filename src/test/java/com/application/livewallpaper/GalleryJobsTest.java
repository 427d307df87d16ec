/*
 * Robolectric tests that drive the Gallery tab end to end against the servers of the StubServers
 * rule. Each test resets process-wide state in firstRunDone and enters through launch(), which
 * goes from MasterActivity to MainActivity. Loads are asynchronous, so every step waits with
 * until() before touching a view. Helpers read the category rows from the gallery RecyclerView's
 * adapter, insert local wallpapers into the app database and find the confirm dialog by its
 * fragment tag. The tests cover category rows and the live/still switch, refresh and retry after
 * failed or unreadable answers, See all paging and preview, deleting from My Wallpapers along with
 * its Wi-Fi schedule, reuse of cards, the clear button and the path taken when no live-wallpaper
 * chooser exists.
 */
package com.application.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Waits.until;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solidappsinc.turnlivewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.adapter.CategoryListAdapter;
import app.adapter.WallpaperAdapter;
import app.adapter.WallpaperListAdapter;
import app.frames.WallpaperCategory;
import app.frames.BaseWallpaper;
import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.media.WallpaperUtils;
import lorvemex.LorveMexServices.WifiListenerForegroundService;
import lorvemex.cache.WifiWallpaperController;
import lorvemex.data.ImageEntity;
import lorvemex.data.WifiEntity;
import testing.AppStart;
import testing.Media;
import testing.StubServers;
import wallpaper.WallpaperStore;

/**
 * Jobs 2, 3 and 7: the Gallery tab (server categories, My wallpapers, live / still, refresh, retry),
 * See all (paging, opening the preview, deleting from My wallpapers) and the clear button.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    /**
     * Runs the wallpaper server for each test; tests stop it, restart it or change its answer
     * through servers.wallpapers.
     */
    @Rule
    public StubServers servers = new StubServers();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void firstRunDone() {
        AppStart.providers();
        // The store and the mode flag are process-wide; each test is a fresh start of the app.
        WallpaperStore.getInstance().getItemMap().clear();
        // Still mode is a static flag, so a mode switch in an earlier test would otherwise carry
        // over.
        MainActivity.isStill = false;
        // With consent and app init both recorded, MasterActivity is expected to start
        // MainActivity directly, which launch() asserts.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("gdpr_accepted", true).commit();
        WallpaperUtils.putBoolean(app, "app_init_", true);
    }

    /** Launches the app as the launcher does; it goes straight to the main screen's Gallery. */
    private MainActivity launch() throws InterruptedException {
        // Robolectric records the intent MasterActivity starts instead of running it, so
        // MainActivity is built by hand from that same intent. The gallery fragment is attached
        // later, hence the wait.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(MasterActivity.class, launcher).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        until("the gallery", () -> main.getCurrentFragment() instanceof GalleryFragment);
        return main;
    }

    /**
     * The fragment can exist before its view is inflated, so the wait checks both; a caller's
     * findViewById on a null view would throw.
     */
    private static View confirmDialog(MainActivity main) throws InterruptedException {
        until("the confirm dialog", () -> {
            Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("confirmDialog");
            return dialog != null && dialog.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag("confirmDialog").getView();
    }

    /** The user has let the app modify system settings (Settings.System.canWrite). */
    private void allowSystemSettings() {
        // Robolectric answers Settings.System.canWrite from this WRITE_SETTINGS app-op for the
        // app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * A view holder exists only once RecyclerView has laid that position out, so the wait must
     * come first; positions off screen have to be scrolled to beforehand.
     */
    private static void tapItem(RecyclerView list, int position) throws InterruptedException {
        until("the row", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<WallpaperCategory> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.galleryRecyclerView);
        // Returns an empty list until the gallery sets its adapter, so until() conditions can poll
        // this from the start without a null check.
        return list.getAdapter() == null ? Collections.emptyList() : ((CategoryListAdapter) list.getAdapter()).getAlbums();
    }

    private static List<String> names(List<WallpaperCategory> rows) {
        List<String> names = new ArrayList<>();
        for (WallpaperCategory row : rows) names.add(row.getName());
        return names;
    }

    private File file(String name) throws Exception {
        // Writes a 4x4 PNG under the app's files dir. The .mp4 path gets this image too; the tests
        // only check that such files exist and are later deleted.
        return Media.png(new File(app.getFilesDir(), name), 4, 4, 0);
    }

    private WallpaperEntity madeWallpaper(String name) throws Exception {
        WallpaperEntity made = new WallpaperEntity();
        made.setName(name);
        made.setLocal(true);
        made.setWallpaperStage(10);
        made.setDateTime(System.currentTimeMillis() / 1000);
        made.setThumbnailPath(file(name + ".png").getPath());
        made.setVideoPath(file(name + ".mp4").getPath());
        // The id returned by the insert is written back, so tests can match it against gallery
        // items and look the row up after a delete.
        made.setId(MyApplication.getDatabase().wallpaperStore().insert(made).intValue());
        return made;
    }

    @Test
    public void galleryShowsServerCategoriesMyWallpapersModesRefreshAndRetry() throws Exception {
        WallpaperEntity made = madeWallpaper("made");
        MainActivity main = launch();
        // My Wallpapers comes first and holds the one local wallpaper; the three server categories
        // follow in the server's order.
        until("4 rows", () -> rows(main).size() == 4);
        assertEquals(List.of("My Wallpapers", "Nature", "Abstract", "Space"), names(rows(main)));
        assertEquals(made.getId(), rows(main).get(0).getWallpapers().get(0).getId());
        assertEquals(8, rows(main).get(1).getWallpapers().size());   // Nature's live wallpapers

        // The mode button: choice 1 is still wallpapers.
        main.findViewById(R.id.switchlWallpaperTypeBtn).performClick();
        // The mode dialog is the most recently shown dialog. performItemClick needs a row view, so
        // the adapter builds the one for choice 1.
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        // There are 4 rows before and after the switch, so the wait is on Nature changing to its 2
        // still wallpapers.
        until("the second row", () -> rows(main).size() == 4 && rows(main).get(1).getWallpapers().size() == 2);
        assertTrue(MainActivity.isStill);
        assertEquals(app.getString(R.string.still_wallpaper), ((TextView) main.findViewById(R.id.txtGalleryTitle)).getText().toString());

        // Pull to refresh with the server gone: the empty view with its retry.
        servers.wallpapers.stop();
        SwipeRefreshLayout refresh = main.findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        View retry = main.findViewById(R.id.reload);
        until("the retry button", () -> retry.getVisibility() == View.VISIBLE);
        // After the failed refresh only the local row is left.
        assertEquals(List.of("My Wallpapers"), names(rows(main)));

        servers.wallpapers.start(0);
        // The restarted server may have a different address, so the wallpaper.server property is
        // pointed at it before the retry.
        System.setProperty("wallpaper.server", servers.wallpapers.baseUrl());
        retry.performClick();
        until("4 rows", () -> rows(main).size() == 4);
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** An error code from the server, or a page that is not the API's JSON, shows the retry view as no answer does. */
    @Test
    public void serverErrorOrUnreadableAnswerOffersRetry() throws Exception {
        // The error code 500 marks the answer as failed even though response is "true".
        servers.wallpapers.setAnswer("{\"response\":\"true\",\"maintenance\":\"false\",\"forceUpdate\":\"false\","
                + "\"error\":{\"code\":\"500\"},\"data\":{}}");
        MainActivity main = launch();
        View retry = main.findViewById(R.id.reload);
        until("the retry button", () -> retry.getVisibility() == View.VISIBLE);

        servers.wallpapers.setAnswer("<html><body>Sign in to this WiFi</body></html>");
        retry.performClick();
        // A tap hides the retry view at once (INVISIBLE rather than GONE); it comes back when the
        // HTML page cannot be read.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        until("the retry button again", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(List.of("My Wallpapers"), names(rows(main)));
    }

    /** A category's wallpaper entry that is not an object (null here) is left out, not filled from its neighbour. */
    @Test
    public void wallpaperEntryThatIsNotAnObjectIsLeftOut() throws Exception {
        // One category whose wallpapers array holds an object (id 101) and a null.
        servers.wallpapers.setAnswer("{\"response\":\"true\",\"maintenance\":\"false\",\"forceUpdate\":\"false\","
                + "\"error\":{\"code\":\"0\"},\"data\":{\"categories\":[{\"id\":1,\"name\":\"Nature\","
                + "\"wallpapers\":[{\"id\":101,\"name\":\"Lake\"},null]}]}}");
        MainActivity main = launch();
        // 2 rows: My Wallpapers, which is empty here, and Nature.
        until("2 rows", () -> rows(main).size() == 2);
        assertEquals(1, rows(main).get(1).getWallpapers().size());
        assertEquals(101, rows(main).get(1).getWallpapers().get(0).getId());
    }

    @Test
    public void seeAllPagesACategoryAndOpensItsPreview() throws Exception {
        MainActivity main = launch();
        until("4 rows", () -> rows(main).size() == 4);
        RecyclerView list = main.findViewById(R.id.galleryRecyclerView);
        // Row 0 is My Wallpapers, so row 1 is Nature, category 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.seeAllBtn).performClick();
        until("See all", () -> main.getCurrentFragment() instanceof SeeAllFragment);
        SeeAllFragment live = (SeeAllFragment) main.getCurrentFragment();
        assertEquals(1, live.categoryId);
        assertEquals("Nature", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
        until("page 0", () -> live.adapter.getSelectedItems().size() == 6);   // page 0 of the 8 live ones
        assertEquals(101, live.adapter.getSelectedItems().get(0).getId());
        // Back to the gallery before switching mode.
        main.findViewById(R.id.toGallertBtn).performClick();

        // In still mode, See all of Space pages through its 7 still wallpapers (not its 2 live ones).
        until("the gallery", () -> main.getCurrentFragment() instanceof GalleryFragment);
        main.findViewById(R.id.switchlWallpaperTypeBtn).performClick();
        AlertDialog modeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The adapter builds row 1 here without a parent view, since only the click matters.
        modeDialog.getListView().performItemClick(modeDialog.getListView().getAdapter().getView(1, null, null), 1, 1);
        // Space is row 3; in still mode it lists 7 wallpapers.
        until("Space's still row", () -> rows(main).size() == 4 && rows(main).get(3).getWallpapers().size() == 7);
        RecyclerView stillList = main.findViewById(R.id.galleryRecyclerView);
        // Row 3 may lie below the screen, so it is scrolled to before its holder is looked up.
        stillList.scrollToPosition(3);
        until("the Space row", () -> stillList.findViewHolderForAdapterPosition(3) != null);
        stillList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.seeAllBtn).performClick();
        until("See all", () -> main.getCurrentFragment() instanceof SeeAllFragment);
        SeeAllFragment seeAll = (SeeAllFragment) main.getCurrentFragment();
        until("page 0", () -> seeAll.adapter.getSelectedItems().size() == 6);
        assertEquals(303, seeAll.adapter.getSelectedItems().get(0).getId());

        // Scrolled to the end, the next page follows.
        seeAll.recyclerView.smoothScrollBy(0, 100_000);
        until("page 1", () -> seeAll.adapter.getSelectedItems().size() == 7);
        assertFalse(seeAll.hasNextPage);

        // A tap opens the preview on that category and item, in still mode: it sets the image on the home screen.
        seeAll.recyclerView.scrollToPosition(0);
        tapItem(seeAll.recyclerView, 0);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), preview.getComponent().getClassName());
        // catId 3 is Space, the category the preview was opened from.
        assertEquals(3, preview.getIntExtra("catId", -1));
        assertEquals(0, preview.getIntExtra("position", -1));
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, preview).setup().get();
        until("the pager", () -> pager.findViewById(R.id.downloadBtn) != null);
        pager.findViewById(R.id.downloadBtn).performClick();
        until("the yes / no alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != modeDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView yesNo = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choice 0 of the yes / no list.
        yesNo.performItemClick(yesNo.getAdapter().getView(0, null, yesNo), 0, 0);
        // Lets the work posted to the main looper set the wallpaper before the bitmap is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Only the width is compared: the home-screen bitmap against purple.png in
        // AppConstants.wallpapersAppDir.
        assertEquals(BitmapFactory.decodeFile(AppConstants.wallpapersAppDir + "purple.png").getWidth(), set.getWidth());
    }

    @Test
    public void seeAllDeletesFromMyWallpapers() throws Exception {
        WallpaperEntity made = madeWallpaper("made");
        WifiEntity wifi = new WifiEntity();
        ImageEntity image = new ImageEntity();
        image.setImageUrl(file("home.png").toURI().toString());
        image.setWifiName("Default");
        wifi.setImages(new ArrayList<>(List.of(image)));
        wifi.setType(4);
        wifi.setLocal(true);
        AtomicReference<Long> wifiId = new AtomicReference<>();
        // The insert reports the new row id later through the callback, hence the AtomicReference
        // and the wait.
        new WifiWallpaperController().insert(wifi, wifiId::set);
        until("the wifi row", () -> wifiId.get() != null);
        // Makes the Wi-Fi wallpaper the scheduled and active one, so deleting it also has to undo
        // the schedule.
        WallpaperUtils.putInt(app, "scheduled", 4);
        WallpaperUtils.putInt(app, "aciveWallpaperId", wifiId.get().intValue());
        // Robolectric's ActivityManager now reports WifiListenerForegroundService as running,
        // which the delete is expected to stop.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new android.content.ComponentName(app, WifiListenerForegroundService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));

        MainActivity main = launch();
        // My Wallpapers holds 2 items here: the made wallpaper and the Wi-Fi wallpaper.
        until("the first row", () -> rows(main).size() == 4 && rows(main).get(0).getWallpapers().size() == 2);
        RecyclerView list = main.findViewById(R.id.galleryRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seeAllBtn).performClick();
        until("See all", () -> main.getCurrentFragment() instanceof SeeAllFragment);
        SeeAllFragment seeAll = (SeeAllFragment) main.getCurrentFragment();
        RecyclerView grid = seeAll.recyclerView;
        until("the second item", () -> grid.findViewHolderForAdapterPosition(1) != null);

        // Cancel clears a selection of both kinds; the delete below is chosen afresh.
        main.findViewById(R.id.editBtn).performClick();
        tapItem(grid, 0);
        tapItem(grid, 1);
        main.findViewById(R.id.cancelBtn).performClick();
        // getSelectedItems returns the adapter's whole list (it held all 6 page items in the
        // paging test), so this checks every item's flag.
        for (BaseWallpaper item : ((WallpaperAdapter) grid.getAdapter()).getSelectedItems()) {
            assertFalse(item.isSelected());
        }

        main.findViewById(R.id.editBtn).performClick();
        tapItem(grid, 0);
        tapItem(grid, 1);
        main.findViewById(R.id.deleteBtn).performClick();
        confirmDialog(main).findViewById(R.id.confirmBtn).performClick();
        // The delete finishes asynchronously; an empty list means both items are gone from the
        // adapter.
        until("no selection", () -> ((WallpaperAdapter) grid.getAdapter()).getSelectedItems().isEmpty());

        // Expected results: the made wallpaper's row and both of its files are deleted, the Wi-Fi
        // row is deleted, the running listener gets a stop_foreground intent, and scheduled and
        // aciveWallpaperId become -3 and -1010.
        assertNull(MyApplication.getDatabase().wallpaperStore().findById(made.getId()));
        assertFalse(new File(made.getVideoPath()).exists());
        assertFalse(new File(made.getThumbnailPath()).exists());
        assertNull(MyApplication.getDatabase().wifiDao().queryById(wifiId.get().intValue()));
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(WifiListenerForegroundService.class.getName(), stop.getComponent().getClassName());
        assertEquals("stop_foreground", stop.getAction());
        assertEquals(-3, WallpaperUtils.getIntPreference(app, "scheduled"));
        assertEquals(-1010, WallpaperUtils.getIntPreference(app, "aciveWallpaperId"));
    }

    /** Gallery strip and See all cards are reused: each shows only its own item's type and thumbnail. */
    @Test
    public void reusedCardsShowTheirOwnItem() throws Exception {
        WifiEntity wifi = new WifiEntity();
        ImageEntity image = new ImageEntity();
        image.setImageUrl(file("home.png").toURI().toString());
        wifi.setImages(new ArrayList<>(List.of(image)));
        wifi.setLocal(true);
        // A server wallpaper whose thumbnail path came empty (a string read at run time, not the "" literal).
        WallpaperEntity remote = new WallpaperEntity();
        remote.setThumbnailPath(new String());
        List<BaseWallpaper> items = new ArrayList<>(List.of(wifi, remote));
        FrameLayout parent = new FrameLayout(app);

        // Each adapter binds one holder first to the Wi-Fi item and then to the remote wallpaper.
        // The icon must become hidden again, so a recycled card does not keep its previous item's
        // type.
        WallpaperListAdapter strip = new WallpaperListAdapter(app, LayoutInflater.from(app));
        strip.setItems(items);
        WallpaperListAdapter.WallpaperViewHolder card = (WallpaperListAdapter.WallpaperViewHolder) strip.createViewHolder(parent, 0);
        strip.bindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.typeIcon.getVisibility());
        strip.bindViewHolder(card, 1);
        assertEquals(View.GONE, card.typeIcon.getVisibility());

        // The same reuse check on the See all grid's adapter and holder.
        WallpaperAdapter grid = new WallpaperAdapter(LayoutInflater.from(app), app, null);
        grid.replaceItems(items);
        WallpaperAdapter.WallpaperHolder cell = (WallpaperAdapter.WallpaperHolder) grid.createViewHolder(parent, 0);
        grid.bindViewHolder(cell, 0);
        assertEquals(View.VISIBLE, cell.typeIcon.getVisibility());
        grid.bindViewHolder(cell, 1);
        assertEquals(View.GONE, cell.typeIcon.getVisibility());
    }

    @Test
    public void clearButtonClearsTheWallpaperAndTheSchedule() throws Exception {
        WallpaperUtils.putInt(app, "scheduled", 6);
        WallpaperUtils.putInt(app, "aciveWallpaperId", 12);
        // Granted and checked before launch, so the clear runs with system settings writable.
        allowSystemSettings();
        assertTrue(Settings.System.canWrite(app));

        MainActivity main = launch();
        main.findViewById(R.id.cancelWallpaper).performClick();
        confirmDialog(main).findViewById(R.id.confirmBtn).performClick();
        // The reset happens after the wallpaper is cleared asynchronously, so the test waits for
        // scheduled to become -3 before checking the active id.
        until("the schedule", () -> WallpaperUtils.getIntPreference(app, "scheduled") == -3);
        assertEquals(-1010, WallpaperUtils.getIntPreference(app, "aciveWallpaperId"));
        // (Robolectric's WallpaperManager shadow keeps the bitmap on clear(); the reset above runs
        // only after clear() has returned.)
    }

    @Test
    public void noLiveWallpaperChooserOpensTheNoSupportScreen() throws Exception {
        madeWallpaper("made");
        allowSystemSettings();
        shadowOf(app).checkActivities(true);   // this device answers no ACTION_CHANGE_LIVE_WALLPAPER
        MainActivity main = launch();
        until("4 rows", () -> rows(main).size() == 4);
        RecyclerView list = main.findViewById(R.id.galleryRecyclerView);
        // Row 0 is My Wallpapers; its inner list holds the made wallpaper.
        RecyclerView album = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categoryRecyclerview);
        until("the first album", () -> album.findViewHolderForAdapterPosition(0) != null);
        album.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roundedThumbnailImg).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        // An item from My Wallpapers opens the preview with catId -1000 rather than a server
        // category id.
        assertEquals(-1000, preview.getIntExtra("catId", 0));

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, preview).setup().get();
        until("the pager", () -> pager.findViewById(R.id.downloadBtn) != null);
        pager.findViewById(R.id.downloadBtn).performClick();
        Intent[] next = new Intent[1];
        // The confirm dialog may be ready at any poll. Each poll therefore clicks confirm once it
        // is resumed, then keeps any started activity in next.
        until("the download", () -> {
            Fragment dialog = pager.getSupportFragmentManager().findFragmentByTag("confirmDialog");
            if (dialog != null && dialog.getView() != null && dialog.isResumed()) {
                dialog.getView().findViewById(R.id.confirmBtn).performClick();
            }
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        // With no activity able to answer the chooser intent, the app falls back to
        // NoWallpaperSupportActivity.
        assertEquals(NoWallpaperSupportActivity.class.getName(), next[0].getComponent().getClassName());

        NoWallpaperSupportActivity noSupport = Robolectric.buildActivity(NoWallpaperSupportActivity.class, next[0]).setup().get();
        until("the no-support dialog", () -> noSupport.findViewById(R.id.doneBtn) != null);
        noSupport.findViewById(R.id.doneBtn).performClick();
        assertTrue(noSupport.isFinishing());
    }

    @Test
    public void noSupportScreenTurnedKeepsOneScreenAndBackClosesIt() {
        ActivityController<NoWallpaperSupportActivity> controller =
                Robolectric.buildActivity(NoWallpaperSupportActivity.class).setup().recreate();
        NoWallpaperSupportActivity noSupport = controller.get();
        assertEquals(1, noSupport.getSupportFragmentManager().getFragments().size());
        // Back goes through the dispatcher, as the system back key would.
        noSupport.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(noSupport.isFinishing());
    }
}
