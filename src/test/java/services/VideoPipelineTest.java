/*
 * Runs CreatingVideoBackgroundService under Robolectric with two test shadows, on clips that real
 * ffmpeg makes. make writes a 4 s clip and its cover frame into the temp folder and starts the
 * service with editor-style extras. It waits for notification 53, then returns the video path on
 * the finished row that WallpaperRepository reads. The tests check the output's length, the files
 * left in the wallpaper folder and an empty temp folder. Two further tests call WallpaperUtils and
 * VideoProcessor directly.
 */
package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Waits.ticking;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;
import com.application.livewallpaper.ResultCallback;
import lorvemex.data.WallpaperRepository;
import testing.CloseWriteFileObserver;
import testing.FfmpegMetadataRetriever;
import testing.Media;

/**
 * CreatingVideoBackgroundService with the extras the editor sends: no filter (the rename branch),
 * repeated clips merged by mp4parser, normal speed; only the wallpaper and its thumbnail are left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FfmpegMetadataRetriever.class, CloseWriteFileObserver.class})
public class VideoPipelineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** AppConstants keeps the first test's folders; each test starts on an empty device. */
    @Before
    public void emptyFolders() {
        // listFiles returns null for a missing directory, which is treated here as empty.
        File[] left = AppConstants.cacheDir.listFiles();
        for (File f : left == null ? new File[0] : left) {
            WallpaperUtils.deleteRecursively(f);
        }
    }

    @Test
    public void repeatedUnfilteredClipIsMergedAndTheWorkFilesRemoved() throws Exception {
        File made = make(0);
        // Half of 4 s, three times.
        assertEquals(6.0, Media.probeDuration(made), 0.2);
        // Only the wallpaper and its cover remain, both named save_1. Sorting makes the check
        // independent of listing order.
        String[] videos = new File(AppConstants.wallpaperVideosDir).list();
        Arrays.sort(videos);
        assertEquals(Arrays.asList("save_1.jpg", "save_1.mov"), Arrays.asList(videos));
        assertEquals(0, new File(AppConstants.tempFolderDir).list().length);
    }

    /** The id -1 that marks a new wallpaper (none to load first) makes the wallpaper as well. */
    @Test
    public void newWallpaperIsMadeWithNoneToLoad() throws Exception {
        // The id -1 makes the same 6 s wallpaper as id 0.
        assertEquals(6.0, Media.probeDuration(make(-1)), 0.2);
    }

    /** Runs the service on the extras the editor sends for a 4 s clip; returns the video on the row. */
    private File make(int wallpaperId) throws Exception {
        // A recording copied by the maker (source 1) and its chosen cover frame.
        File clip = Media.makeClip(new File(AppConstants.tempFolderDir, "save_1.mp4"), 4);
        File cover = new File(AppConstants.tempFolderDir, "save_1.jpg");
        // Writes the clip's first frame as the cover image.
        Media.run("ffmpeg", "-v", "error", "-y", "-i", clip.getAbsolutePath(), "-frames:v", "1", cover.getAbsolutePath());
        // startMs 0 and endMs 50 keep the first half of the 4 s clip, and three repetitions of
        // those 2 s give the 6 s that the tests check. The speed step is off and the filter config
        // is empty.
        Intent work = new Intent(app, CreatingVideoBackgroundService.class)
                .putExtra("childPath", "save_1.mp4").putExtra("repetitions", 3).putExtra("mCurrentConfig", "")
                .putExtra("imagePath", cover.getAbsolutePath()).putExtra("initialFilePath", clip.getAbsolutePath())
                .putExtra("tempFileName", "temp_2.mp4").putExtra("mergedFileName", "merged_2.mp4")
                .putExtra("audioVideoFileName", "audio2.mp4").putExtra("newfile", clip.getAbsolutePath())
                .putExtra("tempoFileName", "tempo_3.mp4").putExtra("shouldTrim", true).putExtra("doAddSpeed", false)
                .putExtra("startMs", 0.0).putExtra("endMs", 50.0).putExtra("wallpaperId", wallpaperId)
                .putExtra("speedVarFfmpeg", 0.0);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(CreatingVideoBackgroundService.class, work).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for up to 20000 ms until notification 53 is posted.
        ticking("wallpaper ready", 20000, () -> shadowOf(notifications).getNotification(53) != null);
        AtomicReference<List<WallpaperEntity>> rows = new AtomicReference<>();
        new WallpaperRepository().fetchFinished(rows::set);
        ticking("the row", 5000, () -> rows.get() != null);
        // Each test gets a fresh database, so the first finished row is the wallpaper just made.
        return new File(rows.get().get(0).getVideoPath());
    }

    /** A recording written as a live stream has no duration: the trim step takes it as 10 s, as it does an unreadable file. */
    @Test
    public void recordingWithoutDurationCountsAsTenSeconds() throws Exception {
        File live = new File(app.getFilesDir(), "live.webm");
        // The -live 1 option writes a WebM that stores no duration.
        Media.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=90x160:rate=15:duration=2",
                "-c:v", "libvpx", "-live", "1", "-f", "webm", live.getAbsolutePath());
        assertEquals(10.0, WallpaperUtils.getVideoDurationSeconds(app, live.getAbsolutePath()), 0);
    }

    /** The speed step (here 1.5× slower) stretches the sound as much as the picture. */
    @Test
    public void speedStepKeepsTheSoundAsLongAsThePicture() throws Exception {
        File clip = Media.makeClip(new File(app.getFilesDir(), "clip.mp4"), 2);
        File slow = new File(app.getFilesDir(), "slow.mp4");
        AtomicReference<String> done = new AtomicReference<>();
        VideoProcessor.changeSpeed(true, 1.5, slow.getAbsolutePath(), clip.getAbsolutePath(), app, new ResultCallback() {
            @Override
            public void onResult(String result, String data) {
                done.set(result);
            }

            @Override
            public void onFailure() {
                done.set("failure");
            }
        });
        ticking("the speed step", 20000, () -> done.get() != null);
        assertEquals(AppConstants.finishSpeedAction, done.get());
        List<String> durations = Media.run("ffprobe", "-v", "error", "-show_entries", "stream=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", slow.getAbsolutePath());
        // A 2 s clip slowed 1.5 times lasts 3 s. The video and audio streams must each be within
        // 0.15 s of that.
        assertEquals(3.0, Double.parseDouble(durations.get(0)), 0.15);
        assertEquals(3.0, Double.parseDouble(durations.get(1)), 0.15);
    }
}
