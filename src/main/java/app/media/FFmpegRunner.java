/*
 * Runs ffmpeg through mobile-ffmpeg's asynchronous API and reports each run's outcome to a
 * ResultListener. mergeAudio builds both commands up front, runs the image-sequence encode, and
 * passes the audio-merge command to an AudioTaskListener, which starts it only after the encode
 * succeeds. The PathCallback travels with that listener and receives null if the encode fails.
 */
package app.media;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.solidappsinc.turnlivewallpaper.R;

public class FFmpegRunner {

    /**
     * Encodes the image sequence into a video, then adds a silent audio track to it
     */
    public static void mergeAudio(boolean logging, String folderName, float imageDuration,
                            Context context, String fileToMerge, PathCallback callback) {

        // With fileToMerge "wall", the encode writes wall.mp4 in folderName, the audio run reads
        // it, and its output is wall_audio.mp4.
        String mergedFile = fileToMerge + "_audio" + AppConstants.mp4Extension;
        int screenHeight = WallpaperUtils.getScreenHeight(context);
        int screenWidth = WallpaperUtils.getScreenWidth(context);

        String cmd = FFmpegCommands.buildImageSequenceCommand(folderName, fileToMerge, imageDuration, context, screenHeight, screenWidth);
        String audioCmd = FFmpegCommands.buildAudioMergeCommand(folderName, fileToMerge, mergedFile);
        final String[] commandVideoEncode = cmd.split(" ");

        if (commandVideoEncode.length != 0) {
            executeCommand(commandVideoEncode, logging, context, new AudioTaskListener(audioCmd, logging, context, callback, mergedFile));

        } else {
            WallpaperUtils.showAlertDialog(context, context.getString(R.string.Error), context.getString(R.string.ErrorBody));
        }
    }

    /**
     * Main entry for internal FFmpeg
     *
     * @param commandVideoEncode : FFmpeg Command
     * @param showProgress       : Not used
     * @param context            : App Context
     * @param callback           : Callback
     */
    public static void executeCommand(String[] commandVideoEncode, boolean showProgress, Context context, ResultListener callback) {

        // executeAsync returns at once, and the lambda runs when ffmpeg ends. Cancel and every
        // other non-success code both map to onFailure, and a null callback simply discards the
        // result.
        FFmpeg.executeAsync(commandVideoEncode, (executionId, returnCode) -> {
            if(returnCode == RETURN_CODE_SUCCESS) {
                if(callback != null) {
                    callback.onSuccess();
                }
            } else if(returnCode == RETURN_CODE_CANCEL) {
                if(callback != null) {
                    callback.onFailure();
                }
            } else {
                if(callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /* Result callback of an FFmpeg run */
    public interface ResultListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * outputPath is null when the first encode fails, as AudioTaskListener shows.
     */
    public interface PathCallback {
        void onPathReady(String outputPath);
    }
}
