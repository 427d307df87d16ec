// Stand-in for android-gpuimage-plus's VideoPlayerGLSurfaceView (plays a video through a native
// OpenGL filter). This one is a plain SurfaceView that plays the video with MediaPlayer; the
// filter config is kept but no filter is drawn.
package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoPlayerGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer player);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer player, int what, int extra);
    }

    private MediaPlayer player;
    private String filterConfig = "";

    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoUri(Uri uri, final PlayPreparedCallback preparedCallback,
                            final PlayCompletionCallback completionCallback) {
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (preparedCallback != null) {
                preparedCallback.playPrepared(p);
            }
        });
        mp.setOnCompletionListener(p -> {
            if (completionCallback != null) {
                completionCallback.playComplete(p);
            }
        });
        mp.setOnErrorListener((p, what, extra) ->
                completionCallback != null && completionCallback.playFailed(p, what, extra));
        try {
            mp.setDataSource(getContext(), uri);
            attachSurface();
            mp.prepareAsync();
        } catch (Exception e) {
            if (completionCallback != null) {
                completionCallback.playFailed(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void release() {
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            old.release();
        }
    }

    private void attachSurface() {
        if (player != null && getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        attachSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
