/*
 * Builds ffmpeg argument lines as single space-separated strings, which FFmpegRunner and
 * AudioTaskListener split on spaces before running them.
 */
package app.media;

import android.content.Context;

import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;

public class FFmpegCommands {

    /**
     * Input 0 is generated silence (lavfi anullsrc) and input 1 is folderName/fileToMerge.mp4. The
     * video is copied, the silence is encoded to AAC, and -shortest ends the output with the
     * video. mergedFile is used as given, so it must carry its own extension.
     */
    public static String buildAudioMergeCommand(String folderName, String fileToMerge, String mergedFile) {

        File fileToMergeFile = new File(folderName, fileToMerge);
        File mergedFileObj = new File(folderName, mergedFile);

        return "-f lavfi -i anullsrc -i " + fileToMergeFile.getAbsolutePath() + ".mp4 -crf 30 -preset ultrafast -shortest -c:v copy -c:a aac -map 0:a -map 1:v " +
                mergedFileObj.getAbsolutePath();
    }

    public static String buildSpeedCommand(String input, String output, double rate) {
        // rate scales the video timestamps: 0.5 doubles the speed and 2.0 halves it. The audio
        // tempo is its inverse (2.0 and 0.5), so the sound keeps pace with the picture.
        return "-noautorotate -i " + input + " -crf 23 -preset ultrafast -filter_complex [0:v]setpts=" + rate + "*PTS[v];[0:a]atempo=" + (1 / rate) + "[a] -map [v] -map [a] -b:v 2097k -r 60 -vcodec libx264 " + output;
    }

    /**
     * Reads zero-padded, two-digit numbered JPEGs from folderName. Framerate 1/imageDuration holds
     * each image for imageDuration seconds, so 3.0 gives one frame every 3 s, and ".mp4" is
     * appended to outputName.
     */
    public static String buildImageSequenceCommand(String folderName, String outputName, float imageDuration, Context context, int screenHeight, int screenWidth) {
        File imageFile = new File(folderName, "image%02d" + AppConstants.jpgExtension);
        File outputFile = new File(folderName, outputName);

        if (context.getResources().getBoolean(R.bool.isTablet)) {
            // Tablets get a 9:16 frame as tall as the screen: a height of 1280 px gives a width of
            // 720, and 2000 gives 1125, which is raised to 1126 below.
            int width = (int) (screenHeight * .5625f);
            // libx264 with yuv420p needs even dimensions, so an odd value is raised by one.
            if ((width & 0x01) != 0) {
                width = width + 1;
            }

            int height = screenHeight;
            if ((height & 0x01) != 0) {
                height = height + 1;
            }

            return "-noautorotate -framerate 1/" + imageDuration + " -i " + imageFile.getAbsolutePath() + " -f lavfi -i anullsrc -map 0:v -map 1:a -r 30 -profile:v baseline -level 3.0 -c:v libx264" +
                    " -pix_fmt yuv420p -c:a aac -ac 1 -strict -2 -b:a 192k -crf 23 -preset ultrafast -s " + width + "x" + height + " -shortest " + outputFile.getAbsolutePath() +
                    ".mp4";
        } else {
            // Phones always get a fixed 414x736 output.
            return "-noautorotate -framerate 1/" + imageDuration + " -i " + imageFile.getAbsolutePath() + " -f lavfi -i anullsrc -map 0:v -map 1:a -r 30 -profile:v baseline -level 3.0 -c:v libx264" +
                    " -pix_fmt yuv420p -c:a aac -ac 1 -strict -2 -b:a 192k -crf 23 -preset ultrafast -s 414x736 -shortest " + outputFile.getAbsolutePath() + ".mp4";
        }
    }

    /**
     * Remuxes into a MOV container with both streams copied and no re-encoding.
     */
    public static String buildMovCopyCommand(String input, String output) {
        return "-noautorotate -i " + input + " -acodec copy -vcodec copy -f mov " + output;
    }

    public static String buildStripAudioCommand(String input, String output) {
        return "-noautorotate -i " + input + " -an -vcodec copy " + output;
    }

    /**
     * startVal and endValue are milliseconds: 1500 and 4000 give -ss 1.5 -t 2.5. Spaces in input
     * become %20, so input adds no space to the line; output is left as given.
     */
    public static String buildTrimCommand(String input, String output, double startVal, double endValue) {
        return "-ss " + startVal / 1000 + " -i " + input.replaceAll(" ", "%20") + " -t " + (endValue - startVal) / 1000 +
                " -r 15 -vcodec libx264 -b:v 2097152 -b:a 48000 -ac 2 -ar 22050 -crf 23 -preset ultrafast -shortest " + output;
    }
}
