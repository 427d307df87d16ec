/*
 * Drives the wallpaper maker end to end under Robolectric, the way a user would: each test opens
 * MainActivity on the maker tab, clicks through a picker or the editor, starts by hand the service
 * the app queued, then polls with ticking until a database row, notification or file appears.
 * Media are generated with ffmpeg into external storage and reach the app through DeviceMedia,
 * which is registered under the media store authority; the videos produced are measured with
 * probeDuration. Static state outlives a single test (AppConstants folders, DeviceMedia's lists,
 * the AsyncTask executor override), so folders are emptied before every test and held executors
 * are released again. Helpers such as row, await and awaitStarted turn the app's asynchronous
 * callbacks into plain values that assertions can read.
 */
package com.application.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Media.makeClip;
import static testing.Media.probeDuration;
import static testing.Media.run;
import static testing.Waits.ticking;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lormelio.videorangeslider.RangeSlider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.adapter.SingleSelectAdapter;
import app.adapter.VideoAdapter;
import app.frames.SettingsItem;
import app.frames.SelectableUri;
import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.media.WallpaperUtils;
import services.CreatingVideoBackgroundService;
import testing.AppStart;
import testing.CloseWriteFileObserver;
import testing.FfmpegMetadataRetriever;
import testing.StubServers;

/**
 * The wallpaper maker tab, as the user runs it: device video, own video, multi-photo, panorama,
 * blur-in, and the in-progress list. Media are made here with ffmpeg; the made video is checked
 * with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FfmpegMetadataRetriever.class, CloseWriteFileObserver.class})
public class WallpaperMakerTest {
    @Rule
    public StubServers servers = new StubServers();

    // A field initializer, so each test instance holds the application Robolectric built for that
    // test's run.
    private final Application app = RuntimeEnvironment.getApplication();

    /** AppConstants keeps the first test's folders; each test starts on an empty device. */
    @org.junit.Before
    public void emptyFolders() {
        // listFiles returns null when the cache folder does not exist yet, as on the first run, so
        // null is treated as an empty listing rather than failing the setup.
        File[] left = AppConstants.cacheDir.listFiles();
        for (File f : left == null ? new File[0] : left) {
            WallpaperUtils.deleteRecursively(f);
        }
    }

    // Builds a single-pointer MotionEvent at view-local coordinates, with down time and event time
    // equal, and dispatches it straight to the view. Callers send ACTION_DOWN and then ACTION_UP,
    // either at one point for a tap or at two points for a drag. The event is recycled after
    // dispatch because obtain hands out pooled instances.
    static void touch(View view, float x, float y, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The device's media store: the videos and images the test puts there, served by id. */
    public static class DeviceMedia extends android.content.ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; the test fills these
         * lists before any query arrives. A file's index in its list fixes its id: index i is
         * served as id i + 1.
         */
        static final List<File> videos = new ArrayList<>();
        static final List<File> images = new ArrayList<>();

        /**
         * Clears both lists first so a previous test's media never show up, then sorts files by
         * suffix: only ".mp4" counts as a video and anything else as an image. Calling it with no
         * files gives an empty device.
         */
        static void register(File... files) {
            videos.clear();
            images.clear();
            for (File f : files) {
                (f.getName().endsWith(".mp4") ? videos : images).add(f);
            }
            // Creating the provider under MediaStore.AUTHORITY routes the app's media store
            // queries to this class instead of to the framework's.
            Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
            for (int i = 0; i < images.size(); i++) {
                File image = images.get(i);
                // Only images get a stream: opening content URI i + 1 under the external images
                // table yields the file at index i, matching the id that query reports. Videos are
                // reached only through the path column.
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), () -> {
                            try {
                                return new java.io.FileInputStream(image);
                            } catch (java.io.FileNotFoundException e) {
                                // The supplier lambda cannot throw a checked exception, so a
                                // missing file fails the test as an AssertionError.
                                throw new AssertionError(e);
                            }
                        });
            }
        }

        /**
         * Chooses the list by whether the URI path contains "/video/"; every other URI, images or
         * not, is answered from the image list.
         */
        private static List<File> of(android.net.Uri uri) {
            return uri.getPath().contains("/video/") ? videos : images;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Selection, arguments and sort order are ignored: every registered file of the kind is
         * returned, in registration order. Each requested column gets the id when it is _ID and
         * the absolute path otherwise, whatever its name. Example: photos a and b with projection
         * {_ID, DATA} give rows (1, /…/a.jpg) and (2, /…/b.jpg).
         */
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            List<File> files = of(uri);
            for (int i = 0; i < files.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // The id is stored boxed as a Long so the cursor reads it back as a number,
                    // while every other column holds the file's path string.
                    row[c] = projection[c].equals(MediaStore.MediaColumns._ID) ? (Object) (long) (i + 1) : files.get(i).getAbsolutePath();
                }
                rows.addRow(row);
            }
            return rows;
        }

        /**
         * Only reads are served: type lookups return null, and inserts, deletes and updates change
         * nothing and report no rows affected.
         */
        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A photo as a camera would have saved it. */
    static File makePhoto(File file, String colour) throws Exception {
        // Parent folders are created first because ffmpeg does not create them. The lavfi colour
        // source draws one flat 120x90 frame; -y overwrites an earlier file of the same name, and
        // the output format follows the file's extension.
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=" + colour + ":size=120x90", "-frames:v", "1",
                file.getAbsolutePath());
        return file;
    }

    /** The wallpaper's row, read off the main thread as Room requires. */
    static WallpaperEntity row(int id) {
        // Room refuses queries on the main thread, so a fresh thread runs findById and join blocks
        // until it finishes, handing the caller a plain value. Returns null when no row has that
        // id, which the delete test polls for.
        AtomicReference<WallpaperEntity> row = new AtomicReference<>();
        Thread reader = new Thread(() -> row.set(MyApplication.getDatabase().wallpaperStore().findById(id)));
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return row.get();
    }

    /** The next activity that the app started of that class, skipping others. */
    static Intent awaitStarted(android.app.Activity from, Class<?> cls) throws InterruptedException {
        // Drains Robolectric's started-activity queue, rechecking for up to 15000 ms, and keeps
        // the first intent whose component class equals cls. Intents for other classes that come
        // before it are consumed and lost to later getNextStartedActivity calls.
        AtomicReference<Intent> found = new AtomicReference<>();
        ticking(cls.getSimpleName(), 15000, () -> {
            Intent next;
            // The null check on found stops draining as soon as a match is seen, so activities
            // started after it stay queued for later assertions.
            while (found.get() == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    // Uses the child index as the item position, which only holds while the list shows its items
    // from the top; callers lay the window out first so the children exist.
    static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.getChildAt(position).performClick();
    }

    // Adapts a callback API into a blocking call: call receives a sink, and the test waits up to
    // 10000 ms for it to be invoked. done is kept apart from result so that a callback delivering
    // null still ends the wait.
    static <T> T await(String what, java.util.function.Consumer<java.util.function.Consumer<T>> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        call.accept(value -> {
            result.set(value);
            done.set(true);
        });
        ticking(what, 10000, done::get);
        return result.get();
    }

    // Permissions are granted before setup so the activity never asks for them. Idling the main
    // looper after the tab click lets the fragment transaction commit before current() is read.
    private MainActivity openMaker() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppStart.providers();
        // Initialized already: no initialize call in flight that could show the gallery over the maker.
        WallpaperUtils.putBoolean(app, "app_init_", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navWallpaperMaker.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private Fragment current(MainActivity main) {
        return main.getCurrentFragment();
    }

    /** Job 8: a device video → frames → cover → trim/filter/speed → service → wallpaper ready. */
    @Test
    public void deviceVideoBecomesWallpaperOfChosenLengthAndSpeed() throws Exception {
        // A 4 s clip is made in DCIM and registered as the device's only video, so the picker's
        // list holds exactly one item.
        File clip = makeClip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 4);
        DeviceMedia.register(clip);
        // Collects every local broadcast with that action, so the test can later check the save
        // was announced exactly once.
        List<Intent> saved = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved.add(intent);
            }
        }, new android.content.IntentFilter("on_wallpaper_saved"));

        MainActivity main = openMaker();
        ((WallpaperMakerFragment) current(main)).getBinding().videosBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoSelectFragment select = (VideoSelectFragment) current(main);
        // The device scan runs off the main thread; the test waits until the adapter exists and
        // lists the one clip before touching a child.
        ticking("device videos", 10000, () -> select.getBinding().videosRecyclerView.getAdapter() != null
                && select.getBinding().videosRecyclerView.getAdapter().getItemCount() == 1);
        layout(main);
        select.getBinding().videosRecyclerView.getChildAt(0).performClick();
        select.getBinding().doneBtn.performClick();
        // Robolectric only records the started editor, so the test takes its intent and builds the
        // EditVideoActivity from it.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());

        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, edit).setup().get();
        VideoFrameFragment frames = (VideoFrameFragment) editor.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        // Frame extraction is asynchronous; the next step needs at least one frame in the list.
        ticking("frames of the clip", 20000, () -> frames.frameList.getAdapter() != null
                && frames.frameList.getAdapter().getItemCount() > 0);
        frames.getBinding().nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoEditFragment edits = (VideoEditFragment) editor.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        // The cover is saved under the editor's saveName with ".mp4" swapped for ".jpg", in the
        // temp folder.
        File cover = new File(AppConstants.tempFolderDir, editor.saveName.replace(".mp4", ".jpg"));
        assertTrue("cover frame saved", cover.length() > 0);

        // Filter preset, speed 25 (a 1.5× longer clip), and the range 0–80 % of the 4 s clip.
        com.application.livewallpaper.binding.VideoEffectBinding ui = edits.getBinding();
        // Child 1 is clicked, and the wait asks for at least three children so the preset row is
        // filled in past it.
        ticking("filter presets", 20000, () -> ui.linearIcons.getChildCount() > 2);
        ui.linearIcons.getChildAt(1).performClick();
        ui.icSpeedBtn.performClick();
        layout(editor);
        View slider = ui.seekbarView.getBinding().seekbar;
        // The seekbar track is taken as inset by half the view's height at each end. The tap lands
        // 0.255 of the way along it: with width 400 and height 40, radius 20 and x = 20 + 0.255 ×
        // 360 = 111.8.
        float radius = slider.getHeight() / 2f;
        touch(slider, radius + 0.255f * (slider.getWidth() - 2 * radius), radius, MotionEvent.ACTION_DOWN);
        touch(slider, radius + 0.255f * (slider.getWidth() - 2 * radius), radius, MotionEvent.ACTION_UP);
        RangeSlider range = ui.rangeSlider;
        // Child 1 of the range slider is taken as the right thumb. The drag starts at its centre
        // and ends at 80 % of the track between the thumbs, offset by one thumb and a half: with
        // width 1000 and thumb 50, (1000 − 100) × 0.8 + 50 + 25 = 795.
        View right = range.getChildAt(1);
        int thumb = right.getWidth();
        float y = range.getHeight() / 2f;
        touch(range, right.getLeft() + thumb / 2f, y, MotionEvent.ACTION_DOWN);
        touch(range, (range.getWidth() - 2 * thumb) * 80 / 100f + thumb + thumb / 2f, y, MotionEvent.ACTION_UP);

        ui.trimVidBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing item 0 of the repeat dialog starts the service; items 1 and 2 lead to the
        // purchase screen instead (see repeatsBeyondOneAskForPremium).
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        repeat.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(CreatingVideoBackgroundService.class.getName(), work.getComponent().getClassName());
        // The service receives the slider's end as 80.0 under endMs.
        assertEquals(80.0, work.getExtras().getDouble("endMs"), 0);
        assertEquals(1.5, work.getExtras().getDouble("speedVarFfmpeg"), 0.001);
        // A started service is only recorded, so it is built and started here by hand with start
        // id 1.
        Robolectric.buildService(CreatingVideoBackgroundService.class, work).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 53 is awaited as the sign that the service has finished; the row is read
        // only after it appears.
        ticking("wallpaper ready", 20000, () -> shadowOf(notifications).getNotification(53) != null);
        AtomicReference<List<WallpaperEntity>> rows = new AtomicReference<>();
        // fetchFinished delivers on a callback; rows stays null until it has been called.
        new lorvemex.data.WallpaperRepository().fetchFinished(rows::set);
        ticking("the wallpaper row", 5000, () -> rows.get() != null);
        assertEquals(1, rows.get().size());
        WallpaperEntity made = rows.get().get(0);
        assertEquals(10, made.getWallpaperStage());
        // The finished video lives in wallpaperVideosDir under the same save name with a ".mov"
        // extension.
        assertEquals(AppConstants.wallpaperVideosDir + editor.saveName.replace(".mp4", ".mov"), made.getVideoPath());
        assertTrue("thumbnail", new File(made.getThumbnailPath()).length() > 0);
        assertEquals(1, saved.size());
        // 80 % of 4 s = 3.2 s, played 1.5× slower = 4.8 s.
        assertEquals(4.8, probeDuration(new File(made.getVideoPath())), 0.15);
    }

    // Uses the decor view's current size with EXACTLY specs, so nothing is resized; the new pass
    // sizes views shown since the last layout and makes RecyclerView create its children. Touch
    // coordinates and getChildAt both depend on this.
    static void layout(android.app.Activity activity) {
        // The same window size, laid out again after views were shown.
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    /**
     * Job 9: the camera's recording is copied and opens the same editor on its frames. The copy reads
     * through a ParcelFileDescriptor, which Robolectric closes by reflection into java.io: the test JVM
     * needs --add-opens java.base/java.io=ALL-UNNAMED.
     */
    @Test
    public void ownVideoOpensTheEditor() throws Exception {
        // The recording is made in advance; the camera is never run and the file is handed back as
        // its result.
        File recorded = makeClip(new File(Environment.getExternalStorageDirectory(), "DCIM/rec.mp4"), 4);
        MainActivity main = openMaker();
        WallpaperMakerFragment maker = (WallpaperMakerFragment) current(main);
        // The button launches ACTION_VIDEO_CAPTURE for a result, which Robolectric records instead
        // of running.
        maker.getBinding().ownWallpaperBtn.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // Returning RESULT_OK with a file URI stands for the camera's reply; the app then copies
        // the file and opens the editor.
        shadowOf(main).receiveResult(capture.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(recorded)));
        Intent edit = awaitStarted(main, EditVideoActivity.class);
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        File copy = new File(edit.getStringExtra("videoPath"));
        // The copy goes straight into the temp folder and keeps the original's size, byte for byte
        // in length.
        assertEquals(new File(AppConstants.tempFolderDir).getAbsolutePath(), copy.getParent());
        assertEquals(recorded.length(), copy.length());

        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, edit).setup().get();
        VideoFrameFragment frames = (VideoFrameFragment) editor.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        ticking("frames of the recording", 20000, () -> frames.frameList.getAdapter() != null
                && frames.frameList.getAdapter().getItemCount() > 0);
    }

    /** Job 10: two photos → composed frames → slideshow service (ffmpeg) → the editor on its frames. */
    @Test
    public void multiPhotoSlideshowIsMadeAndOpensInTheEditor() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Two flat photos, red and blue, are served as images 1 and 2.
        DeviceMedia.register(makePhoto(new File(dcim, "a.jpg"), "red"), makePhoto(new File(dcim, "b.jpg"), "blue"));
        MainActivity main = openMaker();
        ((WallpaperMakerFragment) current(main)).getBinding().mutiPhotosBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MultiPhotoFragment pick = (MultiPhotoFragment) current(main);
        androidx.recyclerview.widget.RecyclerView grid = pick.getBinding().imagesRecyclerView;
        ticking("device photos", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        layout(main);
        // Laid out again before each click, so the second click hits a child that reflects the
        // grid after the first choice.
        clickItem(grid, 0);
        layout(main);
        clickItem(grid, 1);
        pick.getBinding().doneBtn.performClick();
        // peekNextStartedService leaves the intent queued, so the next line can still take it.
        ticking("the slideshow service", 10000, () -> shadowOf(app).peekNextStartedService() != null);
        Intent work = shadowOf(app).getNextStartedService();
        int id = work.getIntExtra("wallpaperId", -1);
        // The frame folder's path is incompleteThumbnailsDir with the wallpaper id appended
        // directly.
        File frames = new File(AppConstants.incompleteThumbnailsDir + id);
        // Composed frames are numbered two digits from 00, one per chosen photo.
        assertTrue(new File(frames, "image00.jpg").length() > 0 && new File(frames, "image01.jpg").length() > 0);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(3, edit.getIntExtra("source", 0));

        // The service writes the slideshow video and then records its path on the row; the test
        // polls the row for that path.
        Robolectric.buildService(services.MultiPhotoIncompleteWallpaperForegroundService.class, work).create().startCommand(0, 1);
        ticking("the slideshow video", 30000, () -> {
            WallpaperEntity row = row(id);
            return row != null && row.getVideoPath() != null;
        });
        WallpaperEntity row = row(id);
        // Two photos, 2 s each.
        assertEquals(4.0, probeDuration(new File(row.getVideoPath())), 0.3);
        // Exactly one mp4 is left in the frame folder, which the service wrote there.
        assertEquals(1, frames.listFiles((d, n) -> n.endsWith(".mp4")).length);

        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, edit).setup().get();
        VideoFrameFragment cover = (VideoFrameFragment) editor.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        // The editor opened for the slideshow lists one frame per photo.
        assertEquals(2, cover.frameList.getAdapter().getItemCount());
    }

    /** The service that makeFromOnePhoto ran, and the intent it was started with. */
    private android.app.Service made;
    // Kept with made so the panorama and blur tests can call onStartCommand again on the very same
    // service instance.
    private Intent madeWith;

    /**
     * Picks the one device photo on the picker that the button opens and runs the service that the
     * picker starts; returns the wallpaper's row once the service has recorded its video.
     */
    private WallpaperEntity makeFromOnePhoto(java.util.function.Function<WallpaperMakerFragment, View> button,
                                              Class<? extends android.app.Service> service,
                                              String size) throws Exception {
        // ffmpeg's testsrc pattern varies across the picture, unlike a flat colour, so
        // neighbouring panorama slices differ. The size argument sets the photo's shape.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/one.jpg");
        photo.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size, "-frames:v", "1",
                photo.getAbsolutePath());
        DeviceMedia.register(photo);
        MainActivity main = openMaker();
        button.apply((WallpaperMakerFragment) current(main)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's fragment type differs per button, so its grid is found by walking the view
        // tree rather than through a binding.
        androidx.recyclerview.widget.RecyclerView grid = findGrid(current(main).getView());
        ticking("device photos", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        layout(main);
        clickItem(grid, 0);
        // The done button is looked up by id for the same reason: each picker has its own binding
        // class.
        current(main).getView().findViewById(com.solidappsinc.turnlivewallpaper.R.id.doneBtn) .performClick();
        ticking("the service", 10000, () -> shadowOf(app).peekNextStartedService() != null);
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), work.getComponent().getClassName());
        int id = work.getIntExtra("wallpaperId", -1);
        // get() returns the service instance, kept in made for later restarts.
        made = Robolectric.buildService(service, work).create().startCommand(0, 1).get();
        madeWith = work;
        ticking("the video", 60000, () -> {
            WallpaperEntity row = row(id);
            return row != null && row.getVideoPath() != null;
        });
        return row(id);
    }

    // Depth-first search in child order that returns the view itself when it is a RecyclerView;
    // returns null when none is found, including for a null view.
    static androidx.recyclerview.widget.RecyclerView findGrid(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Job 11: a wide photo is cut into screen-wide slices, there and back, played 0.05 s each. */
    @Test
    public void panoramaPansAcrossThePhoto() throws Exception {
        // A 400x100 photo is wider than it is tall, giving the service room to cut several slices.
        WallpaperEntity row = makeFromOnePhoto(maker -> maker.getBinding().panoBtn,
                services.PanoramaIncompleteWallpaperForegroundService.class, "400x100");
        File video = new File(row.getVideoPath());
        // Slices are counted as the jpg files next to the video in its folder.
        int slices = video.getParentFile().listFiles((d, n) -> n.endsWith(".jpg")).length;
        assertTrue("slices: " + slices, slices > 2);
        // Each slice plays 0.05 s: 10 slices should give a 0.5 s video, within 0.2 s.
        assertEquals(slices * 0.05, probeDuration(video), 0.2);
        // there and back: frame i is frame n-1-i, and no frame repeats its neighbour
        for (int i = 0; i < slices; i++) {
            byte[] frame = frame(video, i);
            assertTrue("image" + i, Arrays.equals(frame, frame(video, slices - 1 - i)));
            assertTrue("image" + i, i == 0 || !Arrays.equals(frame, frame(video, i - 1)));
        }

        // the same service instance, given the extras alone (no action), cuts the photo again
        // from its left edge; a sticky restart then brings no intent and no work
        WallpaperUtils.deleteRecursively(video.getParentFile());
        // The new intent copies madeWith's extras but carries no action, and uses start id 2.
        made.onStartCommand(new Intent(app, made.getClass()).putExtras(madeWith), 0, 2);
        // The second run has finished once the row's video path no longer matches the first
        // video's path.
        ticking("the second video", 30000, () -> !video.getPath().equals(row(row.getId()).getVideoPath()));
        assertEquals(slices, video.getParentFile().listFiles((d, n) -> n.endsWith(".jpg")).length);
        // A null intent, as a sticky restart delivers, with start id 3; the call must return
        // without failing.
        made.onStartCommand(null, 0, 3);
    }

    // Reads frame i as raw bytes from image%02d.jpg beside the video: i = 3 reads image03.jpg.
    // Comparing bytes means equal frames must also have been encoded identically.
    static byte[] frame(File video, int i) throws java.io.IOException {
        return Files.readAllBytes(new File(video.getParent(), String.format("image%02d.jpg", i)).toPath());
    }

    /** Job 12: a photo fades in from blurred, frame by frame, into a video (drawn as on a device). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurInVideoIsMadeFromThePhoto() throws Exception {
        WallpaperEntity row = makeFromOnePhoto(maker -> maker.getBinding().blurBtn,
                services.BlurIncompleteWallpaperForegroundService.class, "90x160");
        File video = new File(row.getVideoPath());
        // Blur from 3.5 down to 0 in steps of 0.1: 35 frames of 0.05 s.
        assertEquals(35, video.getParentFile().listFiles((d, n) -> n.endsWith(".jpg")).length);
        // 35 frames × 0.05 s = 1.75 s.
        assertEquals(1.75, probeDuration(video), 0.2);
        // image34 is the last of the 35 frames, numbered from 00.
        Bitmap frame = BitmapFactory.decodeFile(video.getParent() + "/image34.jpg");
        int centre = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        // A black pixel sums to 0; the sum must exceed 60 to show the photo was drawn onto the
        // canvas.
        assertTrue("the photo, not the black canvas", Color.red(centre) + Color.green(centre) + Color.blue(centre) > 60);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 3 is awaited and must carry the success text.
        ticking("the result notification", 10000, () -> shadowOf(notifications).getNotification(3) != null);
        assertEquals(app.getString(com.solidappsinc.turnlivewallpaper.R.string.notification_wallpaper_incomplete_was_successful),
                shadowOf(shadowOf(notifications).getNotification(3)).getContentText());
        // a sticky restart brings no intent: there is no work, the service stays stopped
        made.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(made).isStoppedBySelf());
    }

    /** An unfinished wallpaper as the slideshow/panorama/blur services leave it: frames and a video. */
    private WallpaperEntity inProgress() throws Exception {
        // Only the date is set before the insert; the row id comes back through the callback, or
        // −1 when the insert fails.
        WallpaperEntity entity = new WallpaperEntity();
        entity.setDateTime(System.currentTimeMillis());
        long id = await("insert", done -> new lorvemex.data.WallpaperRepository().insert(entity, app,
                new lorvemex.cache.WallpaperCallback() {
                    @Override
                    public void onResult(long id) {
                        done.accept(id);
                    }

                    @Override
                    public void onFailure() {
                        done.accept(-1L);
                    }
                }));
        // Lays out the wallpaper's frame folder: one green frame and a 3 s clip named
        // video1_audio.mp4.
        File dir = new File(AppConstants.incompleteThumbnailsDir + id);
        makePhoto(new File(dir, "image00.jpg"), "green");
        File video = makeClip(new File(dir, "video1_audio.mp4"), 3);
        // The update's true or false result is only waited on, never checked.
        await("video path", done -> new lorvemex.data.WallpaperRepository().updateById((int) id, video.getAbsolutePath(),
                new lorvemex.cache.WallpaperCallback() {
                    @Override
                    public void onResult(long ignored) {
                        done.accept(true);
                    }

                    @Override
                    public void onFailure() {
                        done.accept(false);
                    }
                }));
        // Read back so the caller holds the stored id and the video path.
        return row((int) id);
    }

    // Clicks the holder's container view instead of the item root, because that view is the one
    // the test drives for both opening and selecting.
    static void tapWallpaper(androidx.recyclerview.widget.RecyclerView list, int position) {
        ((app.adapter.CheckableListAdapter.CheckableViewHolder) list.getChildViewHolder(list.getChildAt(position)))
                .container.performClick();
    }

    /** Job 13: the in-progress list opens a wallpaper in the editor, and deletes the selected one. */
    @Test
    public void inProgressWallpapersOpenAndDelete() throws Exception {
        WallpaperEntity first = inProgress();
        // Two rows, so the delete must remove one and keep the other.
        WallpaperEntity second = inProgress();
        MainActivity main = openMaker();
        ((WallpaperMakerFragment) current(main)).getBinding().inprogressBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IncompleteWallpaperFragment list = (IncompleteWallpaperFragment) current(main);
        androidx.recyclerview.widget.RecyclerView grid = list.getBinding().incompleteWallpapersRecyclerView;
        ticking("the list", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        layout(main);
        app.adapter.CheckableListAdapter adapter = (app.adapter.CheckableListAdapter) grid.getAdapter();
        // The adapter's order is not assumed; the position of the first wallpaper is looked up by
        // id.
        int firstAt = adapter.getItems().get(0).getId() == first.getId() ? 0 : 1;

        // Outside edit mode, a tap opens the wallpaper in the editor.
        tapWallpaper(grid, firstAt);
        Intent edit = awaitStarted(main, EditVideoActivity.class);
        assertEquals(3, edit.getIntExtra("source", 0));
        assertEquals(first.getId(), edit.getIntExtra("wallpaperId", -1));
        assertEquals(first.getVideoPath(), edit.getStringExtra("wallpaperVideo"));

        // In edit mode a tap toggles the item's selection instead of opening it.
        list.getBinding().editBtn.performClick();
        layout(main);
        // The first is picked and unpicked again: it stays, and is not picked again after the delete.
        tapWallpaper(grid, firstAt);
        tapWallpaper(grid, firstAt);
        tapWallpaper(grid, 1 - firstAt);
        list.getBinding().deleteBtn.performClick();
        // The delete shows in the adapter first and in the database afterwards, so each is awaited
        // separately.
        ticking("the delete", 10000, () -> adapter.getItemCount() == 1);
        ticking("the row gone", 5000, () -> row(second.getId()) == null);
        assertTrue(row(first.getId()) != null);
        // The remaining wallpaper must not come back selected after the list refreshes.
        assertTrue(!adapter.getItems().get(0).isSelected());
        // The deleted wallpaper's frame folder goes with it, while the kept wallpaper's video
        // stays on disk.
        assertTrue(!new File(AppConstants.incompleteThumbnailsDir + second.getId()).exists());
        assertTrue(new File(first.getVideoPath()).exists());
    }

    /** The video and panorama pickers' grids, given a shorter list after a choice, take a new choice in it. */
    @Test
    public void pickerGridsTakeAChoiceInAShorterList() {
        // Three fresh items per grid; the choice at position 2 becomes stale once the list shrinks
        // to one.
        List<SettingsItem> videos = new ArrayList<>();
        List<SelectableUri> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            videos.add(new SettingsItem());
            photos.add(new SelectableUri());
        }
        VideoAdapter videoGrid = new VideoAdapter(app);
        videoGrid.setItems(videos);
        videoGrid.selectPosition(2);
        // subList gives a view over the same items, so the assertions below read the objects the
        // grid holds.
        videoGrid.setItems(videos.subList(0, 1));
        videoGrid.selectPosition(0);
        // The video grid shows its choice through the item's enabled flag.
        assertTrue(videos.get(0).isEnabled());

        // The same sequence on the photo grid, whose choice shows through the item's selected
        // flag.
        SingleSelectAdapter photoGrid = new SingleSelectAdapter(app);
        photoGrid.setItems(photos);
        photoGrid.setSelectedPosition(2);
        photoGrid.setItems(photos.subList(0, 1));
        photoGrid.setSelectedPosition(0);
        assertTrue(photos.get(0).isSelected());
    }

    /** Repeating the clip ×3 or ×5 needs premium: without it the purchase screen opens, nothing is made. */
    @Test
    public void repeatsBeyondOneAskForPremium() throws Exception {
        File clip = makeClip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 4);
        // The editor is opened directly with source 4 and the clip's path under vidPath.
        Intent open = new Intent(app, EditVideoActivity.class).putExtra("source", 4).putExtra("vidPath", clip.getAbsolutePath());
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, open).setup().get();
        VideoFrameFragment frames = (VideoFrameFragment) editor.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        ticking("frames of the clip", 20000, () -> frames.frameList.getAdapter() != null
                && frames.frameList.getAdapter().getItemCount() > 0);
        frames.getBinding().nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoEditFragment edits = (VideoEditFragment) editor.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        // Options 1 and 2 of the repeat dialog each open the purchase screen, tagged with
        // actvityFrom "repeat video".
        for (int choice : new int[]{1, 2}) {
            edits.getBinding().trimVidBtn.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
            shadowOf(Looper.getMainLooper()).idle();
            Intent vip = shadowOf(editor).getNextStartedActivity();
            assertEquals("com.application.livewallpaper.BecomeVipActivity", vip.getComponent().getClassName());
            assertEquals("repeat video", vip.getStringExtra("actvityFrom"));
        }
        // No service was started by either choice, and the editor stays open.
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertTrue(!editor.isFinishing());
    }

    /** A clip whose length can't be read (a stream recorded live) still offers its first frame as cover. */
    @Test
    public void clipOfUnknownLengthOffersItsFirstFrame() throws Exception {
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/live.mkv");
        clip.getParentFile().mkdirs();
        // Matroska written with -live 1 carries no duration, so the app cannot read the clip's
        // length; the clip is 4 s of testsrc at 15 frames per second.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=90x160:rate=15:duration=4", "-c:v", "libx264",
                "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-f", "matroska", "-live", "1", clip.getAbsolutePath());
        Intent open = new Intent(app, EditVideoActivity.class).putExtra("source", 4).putExtra("vidPath", clip.getAbsolutePath());
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, open).setup().get();
        VideoFrameFragment frames = (VideoFrameFragment) editor.getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        // Only the adapter's existence is awaited, since exactly one frame is expected.
        ticking("frames of the clip", 20000, () -> frames.frameList.getAdapter() != null);
        assertEquals(1, frames.frameList.getAdapter().getItemCount());
    }

    /** Turning the phone in the editor keeps the editing step and the new wallpaper's file name. */
    @Test
    public void editorKeepsItsStepAndNameWhenTurned() throws Exception {
        File clip = makeClip(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), 4);
        Intent open = new Intent(app, EditVideoActivity.class).putExtra("source", 4).putExtra("vidPath", clip.getAbsolutePath());
        org.robolectric.android.controller.ActivityController<EditVideoActivity> editor =
                Robolectric.buildActivity(EditVideoActivity.class, open).setup();
        VideoFrameFragment frames = (VideoFrameFragment) editor.get().getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        ticking("frames of the clip", 20000, () -> frames.frameList.getAdapter() != null
                && frames.frameList.getAdapter().getItemCount() > 0);
        frames.getBinding().nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // saveName is read after the edit step opens, which is when the cover has already been
        // saved under it.
        String name = editor.get().saveName;

        // recreate runs the configuration-change cycle, so both the fragment shown and saveName
        // must survive it.
        editor.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.get().getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer) instanceof VideoEditFragment);
        assertEquals(name, editor.get().saveName);
    }

    /** Holds the app's background tasks until the test runs them; the hold ends with the test. */
    static PausedExecutorService holdTasks() {
        // Tasks sent to AsyncTask queue up in the paused executor and run only when the test calls
        // runAll.
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        return held;
    }

    /** Turning the phone while the recording is copied: the copy is kept and the turned app goes on. */
    @Test
    public void turningWhileTheRecordingIsCopied() throws Exception {
        File recorded = makeClip(new File(Environment.getExternalStorageDirectory(), "DCIM/rec.mp4"), 4);
        MainActivity main = openMaker();
        ((WallpaperMakerFragment) current(main)).getBinding().ownWallpaperBtn.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // The hold starts before the camera's result arrives, so the copy task is queued while the
        // activity is recreated.
        PausedExecutorService held = holdTasks();
        shadowOf(main).receiveResult(capture.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(recorded)));
        main.recreate();
        // The queued copy runs only after the recreate, against the new activity.
        held.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one mp4 copy in the temp folder, of the original's length.
        File[] copies = new File(AppConstants.tempFolderDir).listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, copies.length);
        assertEquals(recorded.length(), copies[0].length());
    }

    /** Leaving the cover step of an unfinished wallpaper while its cover is recorded: the cover is kept. */
    @Test
    public void leavingTheCoverStepWhileItIsRecorded() throws Exception {
        WallpaperEntity wallpaper = inProgress();
        AppStart.providers();
        // Opened with source 3 and the row's id and video, as the in-progress list opens it.
        Intent open = new Intent(app, EditVideoActivity.class).putExtra("source", 3)
                .putExtra("wallpaperId", wallpaper.getId()).putExtra("wallpaperVideo", wallpaper.getVideoPath());
        org.robolectric.android.controller.ActivityController<EditVideoActivity> editor =
                Robolectric.buildActivity(EditVideoActivity.class, open).setup();
        VideoFrameFragment cover = (VideoFrameFragment) editor.get().getSupportFragmentManager().findFragmentById(com.solidappsinc.turnlivewallpaper.R.id.fragContainer);
        // The cover's recording is queued by the next button and run by hand, before and after the
        // editor is torn down.
        PausedExecutorService held = holdTasks();
        cover.getBinding().nextButton.performClick();
        held.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling and then destroying the editor leaves queued work to run after the activity
        // is gone.
        cover.getBinding().cancelButton.performClick();
        editor.pause().stop().destroy();
        held.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperEntity row = row(wallpaper.getId());
        // The row must record stage 20 and a thumbnail file that is not empty.
        assertEquals(20, row.getWallpaperStage());
        assertTrue(new File(row.getThumbnailPath()).length() > 0);
    }

    /** Leaving a picker before its scan of an empty device ends leaves the app running. */
    @Test
    public void pickersLeftBeforeTheirScanEnds() throws Exception {
        // Registering nothing gives every picker an empty device to scan.
        DeviceMedia.register();
        List<java.util.function.Function<WallpaperMakerFragment, View>> buttons = List.of(maker -> maker.getBinding().videosBtn,
                maker -> maker.getBinding().mutiPhotosBtn, maker -> maker.getBinding().panoBtn, maker -> maker.getBinding().blurBtn);
        for (java.util.function.Function<WallpaperMakerFragment, View> button : buttons) {
            MainActivity main = openMaker();
            // Holding tasks keeps each picker's scan from finishing before its cancel button is
            // clicked.
            PausedExecutorService held = holdTasks();
            button.apply((WallpaperMakerFragment) current(main)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment picker = current(main);
            picker.getView().findViewById(com.solidappsinc.turnlivewallpaper.R.id.cancelBtn).performClick();
            // The scan runs only after the picker has been left; the picker must already be
            // detached from its activity.
            held.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, picker.getActivity());
            // Clearing the override returns AsyncTask to its default executor before the next
            // round and the next test.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }
}
