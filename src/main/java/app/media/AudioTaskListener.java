/*
 * Second stage of the chain started by FFmpegRunner.mergeAudio: it receives the outcome of the
 * image-sequence encode and, on success, starts the stored audio-merge command with an
 * AudioResultListener built from this object.
 */
package app.media;

import android.content.Context;
import android.widget.Toast;

import com.solidappsinc.turnlivewallpaper.R;

/**
 * Handles the image encode step. On success it runs the audio command, and AudioResultListener
 * reports that run's result.
 */
final class AudioTaskListener implements FFmpegRunner.ResultListener {
  final String audioCommand;
  final FFmpegRunner.PathCallback callback;
  final Context context;
  /**
   * Name of the file the audio run writes; mergeAudio passes the base name plus "_audio.mp4".
   */
  final String audioName;
  final boolean showProgress;

  AudioTaskListener(
      String audioCommand,
      boolean showProgress,
      Context context,
      FFmpegRunner.PathCallback callback,
      String audioName) {
    this.audioCommand = audioCommand;
    this.showProgress = showProgress;
    this.context = context;
    this.callback = callback;
    this.audioName = audioName;
  }

  /**
   * The audio run never starts on this path: the caller's callback gets null in place of a path,
   * and a short toast is shown.
   */
  @Override
  public void onFailure() {
    callback.onPathReady(null);

    Toast.makeText(context, context.getString(R.string.feature_not_supported), Toast.LENGTH_SHORT)
            .show();
  }

  @Override
  public void onSuccess() {
    final String[] audioCommandVideoEncode = audioCommand.split(" ");

    if (audioCommandVideoEncode.length != 0) {
      FFmpegRunner.executeCommand(
              audioCommandVideoEncode, showProgress, context, new AudioResultListener(this));
    } else {
      WallpaperUtils.showAlertDialog(
              context, context.getString(R.string.Error), context.getString(R.string.ErrorBody));
    }
  }
}
