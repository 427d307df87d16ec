/*
 * Checks that VideoWallpaperService's engine, created and given a surface as the system would,
 * loops the video path saved in the default preferences with both volumes at 0 and sets the
 * video_wallpaper_active preference. It also checks that a start command carrying a new path
 * switches the same player to it, that a restart with no intent leaves it playing, and that after
 * the surface is destroyed and recreated the engine plays the stored path again. The video helper
 * registers each path with ShadowMediaPlayer, and assertPlaying reads the shadow's state after
 * each step.
 */
package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Job 5: the video live wallpaper's engine as the system runs it (create the engine, hand it its
 * surface), and the start command the app sends when a new video is set while it is active.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEnginesTest {

    /** MediaPlayer under Robolectric plays what it is told exists: the two videos, 3 s each. */
    private static String video(String name) {
        // Only the path string matters: no file is written here, and the shadow plays from the
        // information registered for it.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "WallpapersApp/" + name).getPath();
        // ShadowMediaPlayer refuses a data source it has no media info for, so each path is
        // registered before the engine opens it; MediaInfo(3000, 0) gives a 3000 ms duration and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return path;
    }

    private static void assertPlaying(MediaPlayer player, String path) {
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(DataSource.toDataSource(path), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertTrue(player.isLooping());
        // Both channel volumes at exactly 0 (the delta is 0f) means the wallpaper plays muted.
        assertEquals(0f, shadow.getLeftVolume(), 0f);
        assertEquals(0f, shadow.getRightVolume(), 0f);
    }

    @Test
    public void videoEnginePlaysThePreferenceAndSwitchesToANewPath() {
        Context context = RuntimeEnvironment.getApplication();
        String first = video("red.mp4");
        String second = video("blue.mp4");
        // commit writes synchronously, so the service created below already sees the path.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wallpaper", first).commit();

        ServiceController<VideoWallpaperService> controller = Robolectric.buildService(VideoWallpaperService.class).create();
        // The engine is taken straight from onCreateEngine and driven by hand; the assertion below
        // shows that playback has begun once onSurfaceCreated returns.
        WallpaperService.Engine engine = controller.get().onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // The private mediaPlayer field is read by reflection; this same object is checked after
        // the start command, so switching videos must reuse it rather than replace it.
        MediaPlayer player = ReflectionHelpers.getField(engine, "mediaPlayer");
        assertPlaying(player, first);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("video_wallpaper_active", false));

        // The extra liveWallpaperPath carries the new video; flags 0 and start id 1.
        controller.withIntent(new Intent(context, VideoWallpaperService.class).putExtra("liveWallpaperPath", second))
                .startCommand(0, 1);
        assertPlaying(player, second);

        // restarted by the system after its process was killed: no intent, the video goes on
        controller.get().onStartCommand(null, 0, 2);
        assertPlaying(player, second);

        // the surface goes away (a touch meanwhile) and comes back: the stored video plays again
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // A touch while there is no surface must not throw.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // The field is read again because the engine may hold a new player after the surface
        // returns; the test expects first, so the path sent by the start command is not what the
        // engine reloads.
        assertPlaying(ReflectionHelpers.getField(engine, "mediaPlayer"), first);
    }
}
