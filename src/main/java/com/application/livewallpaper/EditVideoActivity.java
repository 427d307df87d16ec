/*
 * Hosts the video-editing screen. onCreate reads a numeric "source" from the launching intent,
 * fills the path fields for that case and hands off to VideoFrameFragment or VideoEditFragment
 * through showFragment. Sources 2, 3 and 4 make a fresh output file name under the wallpaper
 * videos folder, while source 1 takes every path from the extras. onSaveInstanceState and the end
 * of onCreate keep the video URI, output path and save name across recreation.
 */
package com.application.livewallpaper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.AppConstants;
import app.media.ImageUtils;
import app.media.WallpaperUtils;

public class EditVideoActivity extends AppCompatActivity {

    /**
     * Set in onCreate for each source, then saved in onSaveInstanceState and restored at the end
     * of onCreate, so they outlive the activity's recreation.
     */
    public String videoUri,videoPath, outputPath,saveName;
    public List<File> fileList;
    public List<Bitmap> bitmaps;
    private int wallpaperId;
    private String wallpaperVideoPath;
    private String thumbnailPath;

    private void showFragment(Fragment fragment, int source, int wallpaperId,
                              String thumbnailPath, String videoPath) {
        // After a configuration change the restored fragment stays.
        if (getSupportFragmentManager().findFragmentById(R.id.fragContainer) != null) {
            return;
        }
        // Every fragment gets the source number. The extra keys below are added only for source 3,
        // so other sources pass no wallpaper id or paths.
        Bundle myBundle = new Bundle();
        myBundle.putInt("source", source);
        // source 3: editing an existing wallpaper
        if (source == 3) {
            myBundle.putInt("wallpaperId", wallpaperId);
            myBundle.putString("wallpaperThumbnail", thumbnailPath);
            myBundle.putString("wallpaperVideoPath", videoPath);
        }
        fragment.setArguments(myBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragContainer, fragment);
        transaction.commit();
        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            finish();
        }
        setContentView(R.layout.activity_edit_video);
        fileList = new ArrayList<>();
        bitmaps = new ArrayList<>();
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            // Source 2: the image list comes from the temporary images folder, and the input path
            // is wrapped into a file URI string for videoUri.
            if (bundle.getInt("source") == 2) {
                fileList = ImageUtils.listImageFiles(AppConstants.tempImagesDir);
                videoPath = bundle.getString("vidPath");
                File mediaStorageDir = new File(AppConstants.wallpaperVideosDir);
                // mkdirs also creates any missing parent folders, and its result is not checked.
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                // The name is "save_" plus the current milliseconds plus the mp4 extension.
                // outputPath gets the full path and saveName only the file name.
                String fileName = "save_" + System.currentTimeMillis() + AppConstants.mp4Extension;
                File newfile = new File(mediaStorageDir, fileName);
                outputPath = newfile.toString();
                saveName = fileName;
                videoUri = Uri.fromFile(new File(videoPath)).toString();
                showFragment(new VideoFrameFragment(), 2, -1, null, null);
            } else if (bundle.getInt("source") == 1) {
                videoUri = bundle.getString("videoFileUri");
                videoPath= bundle.getString("videoPath");
                outputPath= bundle.getString("newfile");
                saveName= bundle.getString("childPath");
                showFragment(new VideoFrameFragment(), 1, -1, null, null);
            } else if (bundle.getInt("source") == 3) {
                // Source 3 reopens a stored wallpaper by its id. The intent key here is
                // "wallpaperVideo", but the fragment argument is named "wallpaperVideoPath".
                wallpaperId = bundle.getInt("wallpaperId");
                thumbnailPath = bundle.getString("wallpaperThumbnail");
                wallpaperVideoPath = bundle.getString("wallpaperVideo");
                fileList = ImageUtils.listImageFiles(AppConstants.incompleteThumbnailsDir + wallpaperId);
                // When no list comes back for the wallpaper's own thumbnails folder, the temporary
                // images folder is used instead.
                if (fileList == null){
                    fileList = ImageUtils.listImageFiles(AppConstants.tempImagesDir);
                }
                File mediaStorageDir = new File(AppConstants.wallpaperVideosDir);
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                String fileName = "save_" + System.currentTimeMillis() + AppConstants.mp4Extension;
                File newfile = new File(mediaStorageDir, fileName);
                outputPath = newfile.toString();
                saveName = fileName;
                // A non-empty thumbnail path goes straight to VideoEditFragment, with the stored
                // video as the URI. A null or empty one starts over in VideoFrameFragment and
                // leaves videoUri unset.
                if (thumbnailPath != null && !thumbnailPath.equals("")) {
                    videoUri = Uri.fromFile(new File(wallpaperVideoPath)).toString();
                    showFragment(new VideoEditFragment(), 3, wallpaperId, thumbnailPath, wallpaperVideoPath);
                } else
                    showFragment(new VideoFrameFragment(), 3, wallpaperId, thumbnailPath, wallpaperVideoPath);
            }
            else if (bundle.getInt("source") == 4) {
                videoPath = bundle.getString("vidPath");
                File mediaStorageDir = new File(AppConstants.wallpaperVideosDir);
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                String fileName = "save_" + System.currentTimeMillis() + AppConstants.mp4Extension;
                File newfile = new File(mediaStorageDir, fileName);
                outputPath = newfile.toString();
                saveName = fileName;
                // Unlike source 2, the path is stored as videoUri unchanged and is not wrapped in
                // a file URI.
                videoUri = videoPath;
                showFragment(new VideoFrameFragment(), 4, -1, null, null);
            }
        }
        // After a configuration change the fragments go on with the names and video chosen before.
        if (savedInstanceState != null) {
            // These lines run after the branches above, so they replace the fresh timestamped name
            // that recreation would otherwise make.
            videoUri = savedInstanceState.getString("videoUri");
            outputPath = savedInstanceState.getString("outputPath");
            saveName = savedInstanceState.getString("saveName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoUri", videoUri);
        outState.putString("outputPath", outputPath);
        outState.putString("saveName", saveName);
    }
}
