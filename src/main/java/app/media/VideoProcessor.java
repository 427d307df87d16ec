/*
 * Static helpers that drive the video steps of wallpaper creation: FFmpeg jobs for audio merging,
 * speed change, trimming, stream copy and audio stripping, an mp4parser concatenation of clips,
 * and a native filter pass. The FFmpeg methods split a command string built by FFmpegCommands into
 * tokens, hand them to FFmpegRunner, and report through the caller's ResultCallback with an action
 * constant from AppConstants. The merge and filter steps instead report completion through a
 * FileWatcher held in one shared static field; it fires once the named file in the temp folder is
 * closed after writing, and its callback then stops it. Smaller helpers format durations, list
 * device videos, copy files and read video durations.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.FileObserver;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.application.livewallpaper.ResultCallback;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;

public class VideoProcessor {
    /**
     * Shared by mergeVideosWatched and processVideoWatched; each call overwrites it, and their
     * callbacks stop whichever watcher the field holds when the save event arrives.
     */
    private static FileWatcher fileWatcher;

    /**
     * Builds the audio merge command with the video path stripped of its extension and runs it
     * through FFmpegRunner. On success it reports finishAudioAction with the command string as
     * data; on failure the callback is told before the error dialog appears.
     */
    public static void convertVideo(Context context, String audioPath, String path, String outputPath, ResultCallback
            callback) {
        String audioMergeCommand = FFmpegCommands.buildAudioMergeCommand(audioPath, FilenameUtils.removeExtension(path), outputPath);
        String[] audioMergeCommandArr = audioMergeCommand.split(" ");
        // A command made only of spaces splits to an empty array; then nothing runs, the error
        // dialog appears, and the callback is never called.
        if (audioMergeCommandArr.length != 0) {
            FFmpegRunner.executeCommand(audioMergeCommandArr, false, context, new FFmpegRunner.ResultListener() {
                @Override
                public void onSuccess() {
                    callback.onResult(AppConstants.finishAudioAction, audioMergeCommand);
                }

                @Override
                public void onFailure() {
                    callback.onFailure();
                    WallpaperUtils.showAlertDialog(context, context.getString(R.string.Error), context.getString(R.string
                            .ErrorBody));
                }
            });
        } else {
            WallpaperUtils.showAlertDialog(context, context.getString(R.string.Error), context.getString(R.string
                    .ErrorBody));
        }
    }

    /**
     * The watcher is started before merging so that the close-after-write of fileName can't be
     * missed. finishMergeAction comes only from the watcher seeing fileName closed in
     * AppConstants.tempFolderDir, not from mergeVideos returning.
     */
    public static void mergeVideosWatched(String[] clips, String path, String fileName, ResultCallback callback) {
        fileWatcher =new  FileWatcher(AppConstants.tempFolderDir, fileName,new ResultCallback() {
            @Override
            public void onResult(String mode,String data) {
                if(mode.equals(AppConstants.savedAction)){
                    WallpaperUtils.logWarning("Wallpaper","close write");
                    fileWatcher.stopWatching();
                    callback.onResult(AppConstants.finishMergeAction, "");
                }
            }
            @Override
            public void onFailure() {

            }
        });
        fileWatcher.startWatching();
        try {
            // An IOException from reading any clip or writing the output is reported through
            // onFailure.
            mergeVideos(clips,path);
        } catch (IOException e) {
            callback.onFailure();
            e.printStackTrace();
        }
    }
    /**
     * With an empty filter the file is renamed and finishFilterAction is reported at once.
     * Otherwise a native filter task runs in the background, and the watcher reports completion
     * when fileName is closed after writing.
     */
    public static void processVideoWatched(String finalPath, String outputPath, String filter, String fileName, ResultCallback callback) {
        fileWatcher =new  FileWatcher(AppConstants.tempFolderDir, fileName,new ResultCallback() {
            @Override
            public void onResult(String mode,String data) {
                if(mode.equals(AppConstants.savedAction)){
                    fileWatcher.stopWatching();
                    callback.onResult(AppConstants.finishFilterAction, "");
                }
            }

            @Override
            public void onFailure() {

            }
        });
        fileWatcher.startWatching();
        if (filter.equals("")) {
            if (WallpaperUtils.renameFile(outputPath, finalPath)) {
            fileWatcher.stopWatching();
                callback.onResult(AppConstants.finishFilterAction, "");
            }
        } else {
            // VideoGenerateTask takes the destination first, so outputPath becomes its destPath
            // and finalPath becomes its sourcePath.
            new VideoGenerateTask(outputPath,finalPath,filter).execute();
        }
    }

    /**
     * The given speed applies only when doAddSpeed is true. Otherwise 1.0 is used.
     */
    public static void changeSpeed(boolean doAddSpeed, double speed, String outputPath, String inputPath, Context context, ResultCallback callback) {
        double speedFactor;
        if (!doAddSpeed)
            speedFactor = 1.0;
        else
            speedFactor =speed;

        // Example: doAddSpeed false with speed 2.0 still builds the command with factor 1.0.
        String speedCommand = FFmpegCommands.buildSpeedCommand(inputPath, outputPath, speedFactor);
        String[] speedCommandArr = speedCommand.split(" ");
        // As in convertVideo, a command of only spaces gives an empty array; then nothing runs and
        // the callback is not called.
        if (speedCommandArr.length != 0) {
            FFmpegRunner.executeCommand(speedCommandArr, false, context, new FFmpegRunner.ResultListener() {
                @Override
                public void onFailure() {
                    callback.onFailure();
                }

                @Override
                public void onSuccess() {
                    callback.onResult(AppConstants.finishSpeedAction, speedCommand);

                }
            });
        }
    }
    /**
     * Runs the MOV copy command built from finalPath and outputPath. Success is reported under
     * finishSpeedAction, the same action changeSpeed uses, with the command string as data.
     */
    public static void applyFfmpegEffect(String outputPath, String finalPath, Context context, ResultCallback callback) {
        String copyCommand = FFmpegCommands.buildMovCopyCommand(finalPath,outputPath );
        String[] copyCommandArr = copyCommand.split(" ");
        FFmpegRunner.executeCommand(copyCommandArr, false, context, new FFmpegRunner.ResultListener() {
            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onSuccess() {
                callback.onResult(AppConstants.finishSpeedAction, copyCommand);
            }
        });
    }

    /**
     * Copies in 1 KB chunks and returns false when the source file does not exist. Streams are
     * closed in the try and again in finally; a second close of a file stream has no effect.
     */
    public static boolean copyFile(String src, String des) {
        File srcFile = new File(src);
        if (srcFile.exists()) {
            InputStream in = null;
            OutputStream out = null;
            try {

                in = new FileInputStream(src);
                out = new FileOutputStream(new File(des));

                byte[] buf = new byte[1024];
                int len;
                // Each pass writes exactly the len bytes just read; read returns -1 at end of
                // file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds and pads each to two digits. Example:
     * 3725 gives hr 1, minus 125, min 2 and sec 5, so "01:02:05". Hours of 100 or more print in
     * full, so 360000 gives "100:00:00".
     */
    public static String formatDuration(int duration) {
        String output = "";
        int hr = duration / 3600;
        int minus = duration - hr * 3600;
        int min = minus / 60;
        int sec = minus - min * 60;

           // output is a String, so adding the int 0 appends the character 0 rather than doing
           // arithmetic.
           if (hr < 10)
               output = output + 0 + "" + hr + ":";
           else
               output = output + "" + hr + ":";

        if (min < 10)
            output = output + "0" + min + ":";
        else
            output = output + "" + min + ":";
        if (sec < 10)
            output = output + "0" + sec;
        else
            output = output + "" + sec;
        return output;
    }

    /**
     * Queries the MediaStore video table for the DATA column, newest DATE_TAKEN first. Returns an
     * empty list when the query gives no cursor.
     */
    public static List<String> getVideoPaths(Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA};
        String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, orderBy);
        List<String> allVideosPath = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column in the projection.
                allVideosPath.add(cursor.getString(0));
            }
            cursor.close();
        }
        return allVideosPath;
    }
    /**
     * Concatenates the video tracks of the clips, in array order, into one MP4 at outputFilePath.
     * A clip that can't be parsed throws IOException before the output file is opened.
     */
    public static void mergeVideos(String[] clips, String outputFilePath) throws IOException {
        Movie[] inMovies = new Movie[clips.length];

        int index = 0;

        for (String s : clips) {
            WallpaperUtils.logWarning("merger", "    in appendVideo one video path = " + s);
            inMovies[index] = MovieCreator.build(s);
            index++;
        }

        List<Track> videoTracks = new LinkedList<>();
        List<Track> audioTracks = new LinkedList<>();

        // Tracks are picked by their handler type: "vide" marks video and "soun" marks sound.
        for (Movie m : inMovies) {
            for (Track t : m.getTracks()) {
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }

        Movie result = new Movie();

        // If no clip has a video track, the movie is built with no tracks.
        if (videoTracks.size() > 0) {
            // AppendTrack plays its tracks back to back, so the order of clips in the array is the
            // playback order.
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
        }

        Container out = new DefaultMp4Builder().build(result);


        // The movie header box at moov/mvhd holds the display matrix. Setting ROTATE_180 marks the
        // whole movie to be shown turned 180 degrees.
        MovieHeaderBox mvhd = Path.getPath(out, "moov/mvhd");
        mvhd.setMatrix(Matrix.ROTATE_180);

        FileOutputStream fos = new FileOutputStream(outputFilePath);
        WritableByteChannel mp4present = fos.getChannel();

        // The finally block closes the channel and stream even when writing fails, and the
        // IOException still reaches the caller.
        try {
            out.writeContainer(mp4present);
        } finally {
            mp4present.close();
            fos.close();
        }
        WallpaperUtils.logError("merger", "after combine videoCombinepath = " + outputFilePath);
    }

    /**
     * Runs the strip-audio command built from finalPath and outputPath. Like applyFfmpegEffect, it
     * reports success under finishSpeedAction with the command string as data.
     */
    public static void runFfmpegJob(String outputPath, String finalPath, Context context, ResultCallback callback) {
        String stripAudioCommand = FFmpegCommands.buildStripAudioCommand(finalPath,outputPath );
        String[] stripAudioCommandArr = stripAudioCommand.split(" ");
        FFmpegRunner.executeCommand(stripAudioCommandArr, false, context, new FFmpegRunner.ResultListener() {
            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onSuccess() {
                callback.onResult(AppConstants.finishSpeedAction, stripAudioCommand);
            }
        });
    }

    /**
     * When shouldPerformFFmpegOp is false, no trim happens: the source file is renamed to the
     * destination and finishTrimAction is reported.
     */
    public static void trimVideoSegment(File sourceFile, File destFile, Context context, double startMs,
                                        double endMs, String title, boolean shouldPerformFFmpegOp, ResultCallback callback) {
        String trimCommand = FFmpegCommands.buildTrimCommand(sourceFile.getAbsolutePath(), destFile.getAbsolutePath(), startMs, endMs);
        String[] finalTrimCommand = trimCommand.split(" ");
        // The command is split on single spaces, so a space inside a token would split it. The
        // fourth token has its "%20" sequences turned back into spaces after the split. The split
        // must yield at least four tokens, or this line throws ArrayIndexOutOfBoundsException.
        finalTrimCommand[3] = finalTrimCommand[3].replaceAll("%20", " ");
        if (shouldPerformFFmpegOp) {
            if (finalTrimCommand.length != 0) {
                FFmpegRunner.executeCommand(finalTrimCommand, false, context, new FFmpegRunner.ResultListener() {
                    @Override
                    public void onFailure() {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess() {
                        callback.onResult(AppConstants.finishTrimAction, "");
                    }
                });
            }
        } else {
            if (WallpaperUtils.renameFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                callback.onResult(AppConstants.finishTrimAction, "");

            }
        }
    }

    /**
     * Returns milliseconds. Returns 0 when the URI can't be read or has
     * no duration.
     */
    public static double getVideoDurationFromUri(Uri uri, Context context) {
        double durationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (uri.equals(null))
            return 0;
        try {
            retriever.setDataSource(context, uri);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A null or non-numeric duration makes parseLong throw NumberFormatException, a
            // RuntimeException, so the catch leaves the result at 0.
            durationMs = Long.parseLong(time);
        }catch (RuntimeException exception){

        }
        return durationMs;
    }

    public static double percentOf(double part, int total) {
        return ( total * 100) /part;
    }

    public static double percentOfTotal(double part, int total) {
        return ( total * 100) /part;
    }
    /**
     * Runs the native filter off the main thread. Completion is signalled by the FileWatcher set
     * up in processVideoWatched; onPostExecute does nothing with the returned Boolean.
     */
    private static class VideoGenerateTask extends AsyncTask<Void,Void,Boolean> {
        private String sourcePath;
        private String destPath;
        private String filter;
        public VideoGenerateTask(String destPath, String sourcePath,String filter) {
          this.sourcePath=sourcePath;
          this.destPath=destPath;
          this.filter=filter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Passes sourcePath first and destPath second, with a filter intensity of 1.0 and no
            // blend image.
            return  CGEFFmpegNativeLibrary.generateVideoWithFilter(sourcePath, destPath, filter, 1.0f,
                    null, CGENativeLibrary.TextureBlendMode.CGE_BLEND_ADD, 1.0f, false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

        }
    }

    /**
     * Watches one directory and reports savedAction when the file named fileName in it is closed
     * after being written. The path given to onEvent is relative to the watched directory, so
     * fileName must be a bare file name.
     */
    public static class FileWatcher extends FileObserver {

        public String fileName;
        public ResultCallback listener;


        /**
         * The single-path FileObserver constructor watches all event types, so onEvent runs for
         * every event in the directory.
         */
        public FileWatcher(String path,String fileName,ResultCallback callback) {
            super(path);
            this.fileName=fileName;
            this.listener=callback;
        }

        @Override
        public void onEvent(int event, @Nullable String path) {
            // Any event other than CLOSE_WRITE, or another file, goes to onFailure, which both
            // watched operations ignore.
            if(FileObserver.CLOSE_WRITE==(event) && path.equals(fileName)){
                listener.onResult(AppConstants.savedAction,"");
            }else
                listener.onFailure();
        }
    }
}
