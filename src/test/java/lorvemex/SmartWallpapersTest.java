/*
 * Drives the smart-wallpaper hub end to end under Robolectric. openHub starts MainActivity,
 * switches to the maker tab and follows its schedule button into LorveMexActivity. Each test then
 * taps a mode on ModeSelectFragment, fills grid rows through tapRow and pick, and presses done.
 * pick answers the fragment's ACTION_GET_CONTENT request with a PNG that image wrote. Results are
 * checked in the database MyApplication exposes and in the activity the hub starts as it finishes;
 * current and pick idle the main looper so that fragment transactions and result delivery have run
 * before anything is asserted.
 */
package lorvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Waits.until;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.MainActivity;
import com.application.livewallpaper.MyApplication;
import com.application.livewallpaper.WallpaperMakerFragment;
import com.solidappsinc.turnlivewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

import app.frames.WallpaperCategory;
import lorvemex.adapter.WallpaperAdapter;
import lorvemex.data.ImageEntity;
import lorvemex.data.RandomEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;
import lorvemex.json.ImageJsonUtils;
import lorvemex.json.ImageListUtils;
import lorvemex.weather.WeatherCondition;
import testing.AppStart;
import testing.Media;
import testing.StubServers;
import wallpaper.WallpaperStore;

/**
 * Jobs 14 and 15 (making): the smart-wallpaper hub opened from the wallpaper maker, and a Random
 * wallpaper made from picked images and saved to the database.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartWallpapersTest {

    @Rule
    public StubServers servers = new StubServers();

    /** A solid-colour PNG on the device, as a picker would hand it over. */
    static Uri image(String name, int color) throws Exception {
        // A given name always maps to the same path in the cache dir, so two calls with one name
        // share a file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        return Uri.fromFile(Media.png(file, 32, 24, color));
    }

    /** Clicks the first view of a grid row that listens for clicks, as a tap on the row does. */
    static void tapRow(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out. The exact 1080×4000 size
        // leaves room for every row these tests use, so that a holder is found instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row at that position was not bound, for example a position past
        // the adapter's count.
        assertNotNull(holder);
        // This fails when no view anywhere in the row has a click listener.
        assertTrue(clickFirst(holder.itemView));
    }

    /**
     * Searches depth first, the view itself before its children, in child order, and stops at the
     * first view with a listener. A row whose root has no listener but an inner view does has that
     * inner view clicked, and the result is what performClick returned.
     */
    private static boolean clickFirst(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Answers the picker that a fragment opened with the given image. */
    static void pick(Activity activity, Uri uri) {
        // Each call takes the next recorded request, so picks must follow the taps that opened
        // them, one for one and in order.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        // Checks that the request really is a content picker and not some other activity started
        // for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The reply carries only the data Uri with RESULT_OK, as a document picker returns it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Idling delivers the result and runs whatever the fragment posts in response, before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment current(LorveMexActivity activity) {
        // Fragment transactions commit on the main looper; without idling, the fragment a mode tap
        // just replaced would still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_timed_wallpapers);
    }

    /** Picasso's provider (from its AAR manifest) gives Picasso.get() its context; Robolectric installs no providers. */
    static void installPicasso() {
        AppStart.providers();
    }

    /** Opens the hub from the wallpaper maker tab of MainActivity. */
    static LorveMexActivity openHub() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted before MainActivity starts, so the route to the hub runs
        // with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        installPicasso();
        // setup() takes the activity through create, start and resume, so its views can be
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The assertion below shows this click puts the maker fragment in fragContainer2; idling
        // commits that switch first.
        main.findViewById(R.id.mMenuLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment maker = main.getSupportFragmentManager().findFragmentById(R.id.fragContainer2);
        assertTrue(maker instanceof WallpaperMakerFragment);
        maker.getView().findViewById(R.id.schedule_wallpaper_btn).performClick();
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back here.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LorveMexActivity.class.getName(), started.getComponent().getClassName());
        // The hub is built from the very intent the maker sent, so any extras it carries reach
        // LorveMexActivity.
        return Robolectric.buildActivity(LorveMexActivity.class, started).setup().get();
    }

    @Test
    public void hubOffersRandomWifiAndWeather() {
        LorveMexActivity hub = openHub();
        Fragment modes = current(hub);
        assertTrue(modes instanceof ModeSelectFragment);
        LinearLayout buttons = ((ModeSelectFragment) modes).getBinding().linearLayoutLorvemex;
        // The other tests tap children 0, 1 and 2 to reach Random, WiFi and Weather, so both the
        // count and the order checked here matter to them.
        assertEquals(3, buttons.getChildCount());
        String[] titles = {"Random", "WiFi", "Weather"};
        for (int i = 0; i < 3; i++) {
            TextView title = buttons.getChildAt(i).findViewById(R.id.text_lorvemex);
            assertEquals(titles[i], title.getText().toString());
        }
        buttons.getChildAt(0).performClick();
        assertTrue(current(hub) instanceof RandomWallpaperFragment);
    }

    @Test
    public void randomWallpaperIsSavedAndListed() throws Exception {
        LorveMexActivity hub = openHub();
        ((ModeSelectFragment) current(hub)).getBinding().linearLayoutLorvemex.getChildAt(0).performClick();
        RandomWallpaperFragment random = (RandomWallpaperFragment) current(hub);
        RecyclerView grid = random.getBinding().randomRecyclerView;

        // With only the "add" tile, done does nothing.
        random.getBinding().done.performClick();
        // Idling first lets anything done may have posted run before the test checks that no
        // activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(hub).getNextStartedActivity() == null);
        // Row 0 is tapped for both picks and two images are saved, so row 0 stays the add tile and
        // each pick adds a new row.
        tapRow(grid, 0);
        pick(hub, image("red", Color.RED));
        tapRow(grid, 0);
        pick(hub, image("green", Color.GREEN));
        random.getBinding().freqSpinner.setSelection(1);   // 30 minutes
        random.getBinding().modeSpinner.setSelection(0);   // home screen
        random.getBinding().done.performClick();
        // Polls until the hub is finishing; only after that is the saved row read.
        until("the hub to finish", hub::isFinishing);

        // The intent the hub starts as it finishes is also used below to start MainActivity.
        Intent back = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        List<RandomEntity> saved = MyApplication.getDatabase().randomDao().loadAllRandoms();
        assertEquals(1, saved.size());
        RandomEntity entity = saved.get(0);
        // The random path is expected to store type 6. Mode spinner position 0 is expected to be
        // stored as mode 1.
        assertEquals(6, entity.getType());
        assertEquals(1, entity.getMode());
        assertTrue(entity.isLocal());
        List<ImageEntity> images = entity.getImages();
        // Two picks give two images; the add tile itself is not saved.
        assertEquals(2, images.size());
        for (ImageEntity picked : images) {
            // the picked images were copied into the app's own files
            assertTrue(new File(Uri.parse(picked.getImageUrl()).getPath()).exists());
        }

        // MainActivity, started as the maker asks, lists the new wallpaper in "My wallpapers".
        Robolectric.buildActivity(MainActivity.class, back).setup();
        // The store's album under key -1000 is filled in later, so this polls until it holds
        // exactly the one new RandomEntity.
        until("the list", () -> {
            WallpaperCategory album = WallpaperStore.getInstance().getItemMap().get(-1000);
            return album != null && album.getWallpapers().size() == 1
                    && album.getWallpapers().get(0) instanceof RandomEntity;
        });
    }

    @Test
    public void clearedImageRowIsShownEmpty() throws Exception {
        LorveMexActivity hub = openHub();
        ((ModeSelectFragment) current(hub)).getBinding().linearLayoutLorvemex.getChildAt(0).performClick();
        RecyclerView grid = ((RandomWallpaperFragment) current(hub)).getBinding().randomRecyclerView;
        tapRow(grid, 0);
        // After one pick the image sits in row 1, behind the add tile, which is why row 1 is
        // cleared next.
        pick(hub, image("red", Color.RED));

        ((WallpaperAdapter) grid.getAdapter()).clearItemUrl(1);
        // Measuring and laying out again rebinds the row that clearItemUrl changed, so its
        // ImageView shows the cleared state.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        ImageView shown = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.roundedImageWallpaper);
        // A row with no url must show no drawable, rather than keep the image it showed before.
        assertNull(shown.getDrawable());
    }

    @Test
    public void wifiWallpaperNeedsItsDefaultAndIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location and WiFi-state permissions are granted, and GPS is enabled on the next line, so
        // the app can read the shadow's scan results.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // There are two networks, Home then Office, and the dialog lists them in that order below
        // a title row.
        List<ScanResult> scan = new ArrayList<>();
        for (String ssid : new String[]{"Home", "Office"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            scan.add(result);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);

        LorveMexActivity hub = openHub();
        ((ModeSelectFragment) current(hub)).getBinding().linearLayoutLorvemex.getChildAt(1).performClick();
        WallpaperGridFragment wifi = (WallpaperGridFragment) current(hub);
        RecyclerView grid = wifi.getBinding().wifiRecyclerView;

        // "add": the nearby networks are offered; the picked one gets an image
        tapRow(grid, 0);
        // Idling adds the network dialog, tagged wifiFragment, before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WifiListDialogFragment networks = (WifiListDialogFragment) hub.getSupportFragmentManager().findFragmentByTag("wifiFragment");
        // Position 0 is the title, 1 is Home and 2 is Office. Office is chosen, and the saved
        // extras confirm this later.
        tapRow(networks.getBinding().wifisRecyclerView, 2);   // below the title: Home, Office
        shadowOf(Looper.getMainLooper()).idle();
        pick(hub, image("green", Color.GREEN));

        // The Default slot is still empty: done only says so.
        wifi.getBinding().done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The warning is a dialog fragment tagged dialog, and nothing is written to the WiFi table
        // while it shows.
        assertNotNull(hub.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(MyApplication.getDatabase().wifiDao().getAll().isEmpty());

        // A picked file that can't be copied is reported, and the slot stays empty.
        tapRow(grid, 1);
        // gone.png is never created, so copying it fails.
        pick(hub, Uri.fromFile(new File(app.getCacheDir(), "gone.png")));
        assertEquals(app.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        // Grid row 1 is the Default slot. Its url stays null after the failed copy, and the next
        // pick fills it.
        assertNull(((WallpaperAdapter) grid.getAdapter()).getItems().get(1).getImageUrl());

        tapRow(grid, 1);
        pick(hub, image("red", Color.RED));
        wifi.getBinding().done.performClick();
        until("the hub to finish", hub::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        List<WifiEntity> saved = MyApplication.getDatabase().wifiDao().getAll();
        assertEquals(1, saved.size());
        List<ImageEntity> images = saved.get(0).getImages();
        assertEquals(2, images.size());
        // Images are saved Default first, then Office, and the thumbnail is the Default image's
        // url.
        assertEquals("Default", ImageJsonUtils.parseWifi(images.get(0).getExtras()));
        assertEquals("Office", ImageJsonUtils.parseWifi(images.get(1).getExtras()));
        assertEquals(images.get(0).getImageUrl(), saved.get(0).getThumbnailUri());
    }

    @Test
    public void weatherWallpaperNeedsItsDefaultAndIsSaved() throws Exception {
        LorveMexActivity hub = openHub();
        ((ModeSelectFragment) current(hub)).getBinding().linearLayoutLorvemex.getChildAt(2).performClick();
        WeatherWallpaperFragment weather = (WeatherWallpaperFragment) current(hub);
        RecyclerView grid = weather.getBinding().weatherRecyclerView;

        // Grid rows follow WeatherCondition order, so a condition's ordinal is its row position.
        tapRow(grid, WeatherCondition.Rainy.ordinal());
        pick(hub, image("blue", Color.BLUE));
        weather.getBinding().done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A Rainy image alone is not enough: done shows the dialog and nothing is saved until
        // Default has an image.
        assertNotNull(hub.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(MyApplication.getDatabase().weatherDao().getAllWithExtras().isEmpty());

        tapRow(grid, WeatherCondition.Default.ordinal());
        pick(hub, image("red", Color.RED));
        weather.getBinding().freqSpinner.setSelection(2);
        weather.getBinding().done.performClick();
        until("the hub to finish", hub::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        List<WeatherEntity> saved = MyApplication.getDatabase().weatherDao().getAllWithExtras();
        assertEquals(1, saved.size());
        List<ImageEntity> images = saved.get(0).getImages();
        // One image is saved for every condition, whether or not a picture was picked for it.
        assertEquals(WeatherCondition.values().length, images.size());
        // 500 is the group code the Rainy row is looked up by; its picked file was copied into
        // place.
        ImageEntity rainy = ImageListUtils.findByWeather(images, 500);
        assertTrue(new File(Uri.parse(rainy.getImageUrl()).getPath()).exists());
        assertEquals(ImageListUtils.findFirstDefault(images).getImageUrl(), saved.get(0).getThumbnailUri());
        // Group 800 had no picture picked, so its image is saved with a null url.
        assertEquals(null, ImageListUtils.findByWeather(images, 800).getImageUrl());
    }
}
