/*
 * Runs a live wallpaper that plays an animated image stored at the URI in the "wallpaper"
 * preference. onCreateEngine marks the video wallpaper as inactive, opens the URI's file
 * descriptor and decodes it into a Movie. The engine draws that Movie centred and scaled on each
 * frame. Drawing runs on a Handler loop that the visibility callbacks start and stop, repainting
 * about every 20 ms while the wallpaper is visible.
 */
package services;

import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import app.media.ImageUtils;
import app.media.WallpaperUtils;

public class GIFWallpaperService extends WallpaperService {

    private Uri wallpaperUri;

    @Override
    public Engine onCreateEngine() {
        WallpaperUtils.putBooleanQuietly(this, "video_wallpaper_active", false);
        // If reading the preference, the descriptor or the stream fails, the exception is printed
        // and the stream is still null when it reaches decodeStream.
        FileInputStream fileInputStream = null;
        try {
            wallpaperUri = Uri.parse(WallpaperUtils.getStringPreference(getBaseContext(), "wallpaper"));
            FileDescriptor fileDescriptor = ImageUtils.getFileDescriptorForUri(wallpaperUri);
             fileInputStream = new FileInputStream(fileDescriptor);
        } catch (Exception e){
           e.printStackTrace();

        }
        return new WallpaperEngine(Movie.decodeStream(fileInputStream));
    }

    private class WallpaperEngine extends Engine {

        private Movie movie;
        private SurfaceHolder surfaceHolder;
        private Handler handler;
        private boolean visible;
        /**
         * A single runnable instance lets removeCallbacks cancel exactly the pending frame.
         */
        private Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        public WallpaperEngine(Movie movie) {
            this.movie = movie;
            this.handler = new Handler();
        }
        private void drawFrame() {

            // Nothing is drawn or rescheduled while hidden; onVisibilityChanged restarts the loop.
            if (visible) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.save();

                    // The movie is scaled to fit the canvas, up or down. A 1080x1920 canvas with a
                    // 500x400 movie gives min(2.16, 4.8) = 2.16; a 2160x1920 movie gives 0.5.
                    float scaleFactor = 1;
                    canvas.scale(scaleFactor,scaleFactor);
                    // With no movie, nothing is reposted, so the frame loop stops until visibility
                    // changes. The canvas is still handed back, so the surface is not left locked.
                    if (movie == null){
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        canvas.restore();
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        return;
                    }
                    if (movie != null && movie.width() > 0 && movie.height() > 0) {
                        scaleFactor = Math.min((float) canvas.getWidth() / movie.width(), (float) canvas.getHeight() / movie.height());
                    }
                    float scaledMovieWidth = movie.width() * scaleFactor;
                    float scaledMovieHeight = movie.height() * scaleFactor;
                    // The offsets centre the scaled movie: for the 1080x1920 canvas and 500x400
                    // movie the scaled size is 1080x864, giving x = 0 and y = 960 - 432 = 528.
                    float scaledCenterX = (canvas.getWidth() / 2f) - (scaledMovieWidth / 2f);
                    float scaledCenterY = (canvas.getHeight() / 2f) - (scaledMovieHeight / 2f);
                    // translate comes before scale, so the offsets stay in canvas pixels while the
                    // movie is drawn at 0,0 in scaled units.
                    canvas.translate(scaledCenterX, scaledCenterY);
                    canvas.scale(scaleFactor, scaleFactor);

                    movie.draw(canvas, 0 , 0);
                    canvas.restore();
                    if (surfaceHolder != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                    try {
                        // The frame shown is wall-clock time modulo duration: at 7,300 ms with a
                        // 2,000 ms movie it shows 1,300 ms. A zero duration throws
                        // ArithmeticException, which is swallowed so the loop goes on.
                        movie.setTime((int) ((System.currentTimeMillis()) % movie.duration()));
                    } catch (RuntimeException e){

                    }
                    if (handler != null && frameRunnable != null) {
                        // Removing before posting keeps at most one frame queued, even if a
                        // visibility change has already posted one.
                        handler.removeCallbacks(frameRunnable);
                        handler.postDelayed(frameRunnable, 20);
                    }
                } else {
                    // A null canvas ends the loop with a toast and no repost.
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(frameRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(frameRunnable);
            } else {
                handler.removeCallbacks(frameRunnable);
            }
        }
    }
}
