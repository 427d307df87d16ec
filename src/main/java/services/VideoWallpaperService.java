/*
 * Plays a video as a muted, looping live wallpaper through one MediaPlayer per engine. Creating an
 * engine or receiving a start command sets the "video_wallpaper_active" preference. An engine
 * loads the path stored under the "wallpaper" preference, and a start command with a
 * "liveWallpaperPath" extra loads that path on the latest engine instead. The player is attached
 * to the surface and started when a surface is created. When the surface is destroyed, its
 * position is saved in lastPosition, the player is released and the service stops itself.
 */
package services;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;

import app.media.WallpaperUtils;

public class VideoWallpaperService extends WallpaperService {

    /**
     * Static, so the position saved at the last surface destruction is shared by every engine in
     * the process.
     */
    protected static int lastPosition = 0;
    /**
     * Holds only the most recently created engine; a start command reloads video on that one
     * alone.
     */
    public VideoEngine engine;

    @Override
    public Engine onCreateEngine() {
        WallpaperUtils.putBooleanQuietly(this, "video_wallpaper_active", true);

        engine =  new VideoEngine();

        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every start command too, not only when an engine is made.
        WallpaperUtils.putBooleanQuietly(this, "video_wallpaper_active", true);
        // A restart after the process was killed brings a null intent and no new path.
        String wallpaperPath = intent == null ? null : intent.getStringExtra("liveWallpaperPath");
        if (engine != null && wallpaperPath != null) {
            engine.loadVideo(wallpaperPath);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    class VideoEngine extends WallpaperService.Engine {
        private final String logTag = VideoEngine.class.getSimpleName();
        private MediaPlayer mediaPlayer;

        public VideoEngine() {
            // A non-null player sends loadVideo down its reset-and-prepare branch instead of
            // MediaPlayer.create.
            mediaPlayer = new MediaPlayer();
            try {
                loadVideo(WallpaperUtils.getStringPreference(getBaseContext(), "wallpaper"));
            } catch (Exception e) {
                loadVideo(WallpaperUtils.getStringPreference(getBaseContext(), "wallpaper"));
            }
        }

        /**
         * With no player, MediaPlayer.create builds a prepared one or returns null, and that
         * player is only attached and started when a surface is created. With a player, it is
         * reset to idle, given the new source, prepared synchronously and started on the current
         * surface. Runtime and IO errors are swallowed, leaving the player as far as it got.
         */
        public void loadVideo(String uri){

            try {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(getBaseContext(), Uri.parse(uri));
                }
                else {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getBaseContext(), Uri.parse(uri));
                    mediaPlayer.prepare();
                    SurfaceHolder holder = getSurfaceHolder();
                    if (holder != null) {
                        mediaPlayer.setSurface(holder.getSurface());
                        mediaPlayer.start();
                    }
                }

            } catch (RuntimeException | IOException ignored) {
            }
            // Muting and looping apply after either branch, on every load.
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.setLooping(true);

            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            WallpaperUtils.logWarning(logTag, "onSurfaceCreated");

            // Player errors here are swallowed, so a surface callback never throws out of the
            // engine. A player released with an earlier surface is made again from the preference.
            try {
                if (mediaPlayer == null) {
                    loadVideo(WallpaperUtils.getStringPreference(getBaseContext(), "wallpaper"));
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setSurface(holder.getSurface());
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                //Do nothing
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            WallpaperUtils.logWarning(logTag, "( INativeWallpaperEngine ): onSurfaceDestroyed");
            if (mediaPlayer != null) {
                // Read before reset, since reset discards the playback position.
                lastPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.reset();
                mediaPlayer.release();
                // Nulling the field makes onSurfaceCreated rebuild the player from the preference.
                mediaPlayer = null;
                stopSelf();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (mediaPlayer != null) {
                // Looping is set again on each touch; the rest of the touch handling is left to
                // the base engine.
                mediaPlayer.setLooping(true);
            }
        }
    }

}
