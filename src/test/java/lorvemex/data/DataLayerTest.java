/*
 * Checks that the smart-wallpaper kinds and a made video survive a round trip through the database
 * MyApplication holds. Each test inserts an entity through its controller or WallpaperRepository
 * and waits for the id callback. It then loads the list back and checks the fields. Finally it
 * removes the entity and checks that the owner row and its images are gone. Results arrive through
 * callbacks, so every step stores its result in an AtomicReference and polls with until instead of
 * reading a return value. Images live in ImageDao, keyed by a type and the owner's id, which is
 * what awaitNoImages queries.
 */
package lorvemex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.Waits.until;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.application.livewallpaper.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.frames.WallpaperEntity;
import lorvemex.cache.WeatherWallpaperController;
import lorvemex.cache.WifiWallpaperController;
import lorvemex.cache.WallpaperCallback;
import lorvemex.cache.RandomWallpaperController;
import lorvemex.json.ImageJsonUtils;

/**
 * The database that MyApplication builds stores, reads back and deletes the three smart-wallpaper
 * kinds and a made video, through the app's own controllers and repository.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** Runs the main looper until the AsyncTask callbacks have arrived. */
    private static ImageEntity image(String url) {
        // Builds an image with only its url set; every other field keeps its default.
        ImageEntity image = new ImageEntity();
        image.setImageUrl(url);
        return image;
    }

    /**
     * The owner row is checked straight after remove, but the images are polled, because they are
     * queried separately by type and owner id.
     */
    private static void awaitNoImages(int type, int id) throws InterruptedException {
        ImageDao images = MyApplication.getDatabase().imageDao();
        until("no images", () -> images.getImages(type, id).isEmpty());
    }

    @Test
    public void randomWallpaper() throws Exception {
        RandomWallpaperController controller = new RandomWallpaperController();
        RandomEntity random = new RandomEntity();
        List<ImageEntity> images = new ArrayList<>();
        images.add(image("file:///a.jpg"));
        images.add(image("file:///b.jpg"));
        random.setImages(images);
        random.setType(6);
        random.setMode(2);
        random.setRefreshFrequency(600000);
        random.setThumbnailUri("file:///a.jpg");
        random.setLocal(true);
        // The callback fills this reference; null means the insert has not reported yet.
        AtomicReference<Long> id = new AtomicReference<>();
        controller.insert(random, id::set);
        until("the id", () -> id.get() != null);

        AtomicReference<List<RandomEntity>> list = new AtomicReference<>();
        // loadList passes the listener two arguments; only the list is kept.
        controller.loadList((entity, wallpapers) -> list.set(wallpapers));
        until("the list", () -> list.get() != null);
        assertEquals(1, list.get().size());
        RandomEntity stored = list.get().get(0);
        assertEquals(id.get().intValue(), stored.getId());
        assertEquals(600000, stored.getRefreshFrequency());
        assertTrue(stored.isLocal());
        // The tags come back in insertion order, so b.jpg is second.
        assertEquals(2, stored.getTags().size());
        assertEquals("file:///b.jpg", stored.getTags().get(1).getImageUrl());

        // SeeAllFragment deletes on the UI thread.
        controller.remove(stored);
        // The owner row is expected to be gone as soon as remove returns.
        assertNull(MyApplication.getDatabase().randomDao().getRandomEntity(stored.getId()));
        awaitNoImages(6, stored.getId());
    }

    @Test
    public void weatherWallpaper() throws Exception {
        WeatherWallpaperController controller = new WeatherWallpaperController();
        WeatherEntity weather = new WeatherEntity();
        List<ImageEntity> items = new ArrayList<>();
        items.add(image("file:///default.jpg"));
        // The default image gets weather -1 and the rain image gets 500. parseWeather reads these
        // back from the stored extras.
        items.get(0).setWeather(-1);
        items.add(image("file:///rain.jpg"));
        items.get(1).setWeather(500);
        weather.setItems(items);
        weather.setType(1);
        weather.setMode(1);
        weather.setRefreshFrequency(3600000);
        weather.setLocal(true);
        AtomicReference<Long> id = new AtomicReference<>();
        controller.insert(weather, id::set);
        until("the id", () -> id.get() != null);

        AtomicReference<List<WeatherEntity>> list = new AtomicReference<>();
        controller.loadList(list::set);
        until("the list", () -> list.get() != null);
        assertEquals(1, list.get().size());
        WeatherEntity stored = list.get().get(0);
        assertEquals(1, stored.getMode());
        assertEquals(3600000, stored.getRefreshFrequency());
        assertEquals(2, stored.getImages().size());
        // The second stored image's extras hold 500, so the weather value set before the insert
        // survives storage.
        assertEquals(500, ImageJsonUtils.parseWeather(stored.getImages().get(1).getExtras()));

        controller.remove(stored);
        // As with the random row, the weather row is expected gone right after remove, with no
        // waiting.
        assertTrue(MyApplication.getDatabase().weatherDao().getAll().isEmpty());
        awaitNoImages(1, stored.getId());
    }

    @Test
    public void wifiWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiWallpaperController controller = new WifiWallpaperController();
        WifiEntity wifi = new WifiEntity();
        List<ImageEntity> images = new ArrayList<>();
        images.add(image("file:///default.jpg"));
        images.get(0).setWifiName("Default");
        images.add(image("file:///home.jpg"));
        images.get(1).setWifiName("Home");
        wifi.setImages(images);
        wifi.setType(4);
        wifi.setMode(0);
        wifi.setLocal(true);
        AtomicReference<Long> id = new AtomicReference<>();
        controller.insert(wifi, id::set);
        until("the id", () -> id.get() != null);

        AtomicReference<List<WifiEntity>> list = new AtomicReference<>();
        // The WiFi controller needs a Context to load its list, unlike the other two controllers.
        controller.loadList(context, list::set);
        until("the list", () -> list.get() != null);
        assertEquals(1, list.get().size());
        WifiEntity stored = list.get().get(0);
        // The network name set before the insert is recovered from the stored extras with
        // parseWifi.
        assertEquals("Home", ImageJsonUtils.parseWifi(stored.getTags().get(1).getExtras()));

        controller.remove(stored);
        assertNull(MyApplication.getDatabase().wifiDao().queryById(stored.getId()));
        awaitNoImages(4, stored.getId());
    }

    @Test
    public void madeVideoWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperRepository repository = new WallpaperRepository();
        WallpaperEntity wallpaper = new WallpaperEntity();
        wallpaper.setName("made");
        wallpaper.setDateTime(1000L);
        AtomicReference<Long> id = new AtomicReference<>();
        repository.insert(wallpaper, context, new WallpaperCallback() {
            @Override
            public void onResult(long result) {
                id.set(result);
            }

            @Override
            public void onFailure() {
            }
        });
        until("the id", () -> id.get() != null);

        // Unfinished (stage 30) wallpapers are listed by fetchUnfinished, finished ones by fetchFinished.
        AtomicReference<List<WallpaperEntity>> unfinished = new AtomicReference<>();
        // The freshly inserted wallpaper is expected among the unfinished rows.
        repository.fetchUnfinished(unfinished::set);
        until("the unfinished row", () -> unfinished.get() != null);
        assertEquals(1, unfinished.get().size());

        WallpaperEntity stored = unfinished.get().get(0);
        // Stage 10 moves the row to the list that fetchFinished reads.
        stored.setWallpaperStage(10);
        stored.setLocal(true);
        stored.setVideoPath("/data/made.mp4");
        AtomicReference<Long> updated = new AtomicReference<>();
        repository.update(stored, new WallpaperCallback() {
            @Override
            public void onResult(long result) {
                updated.set(result);
            }

            @Override
            public void onFailure() {
            }
        });
        until("the update", () -> updated.get() != null);
        // The update is expected to report 1.
        assertEquals(1L, updated.get().longValue());

        AtomicReference<List<WallpaperEntity>> finished = new AtomicReference<>();
        repository.fetchFinished(finished::set);
        until("the finished row", () -> finished.get() != null);
        assertEquals(1, finished.get().size());
        assertEquals("/data/made.mp4", finished.get().get(0).getVideoPath());
        assertTrue(finished.get().get(0).isLocal());
        // isVIP is never set here, so it is expected to be false.
        assertFalse(finished.get().get(0).isVIP());

        repository.delete(finished.get().get(0));
        // Deletion is checked straight away, by the id the insert reported.
        assertNull(MyApplication.getDatabase().wallpaperStore().findById(id.get().intValue()));
    }
}
