/*
 * Adapts FFmpegRunner's success and failure signals to the path callback held by an
 * AudioTaskListener, reading its callback and audioName fields when the run finishes.
 */
package app.media;

/**
 * Last step of the chain: reports the merged file name on success and null on failure, without
 * showing a toast.
 */
final class AudioResultListener implements FFmpegRunner.ResultListener {
  /**
   * Read only when a result arrives, so its audioName must already be set by then.
   */
  final AudioTaskListener audioTaskListener;

  AudioResultListener(AudioTaskListener audioTaskListener) {
    this.audioTaskListener = audioTaskListener;
  }

  @Override
  public void onFailure() {
    audioTaskListener.callback.onPathReady(null);
  }

  @Override
  public void onSuccess() {
    audioTaskListener.callback.onPathReady(audioTaskListener.audioName);
  }
}
