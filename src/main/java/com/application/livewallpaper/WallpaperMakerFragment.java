/*
 * Shows the wallpaper maker page: buttons that each open one way of building a wallpaper, plus
 * recording a new video with a camera app. Every creation button refuses with an alert while any
 * wallpaper service runs, then requests a permission, and acts only when the result is
 * "task_success", either by asking MainActivity to show a fragment or by starting an activity. A
 * recorded video returns through onActivityResult, is copied into the temp folder by
 * SaveVideoTask, and is then handed to EditVideoActivity with its URI, file path and file name.
 * SaveVideoTask writes the videoUri, videoFile and childPath fields, and openEditVideo reads them
 * after the task's callback. The host is cast to AppCompatActivity for the toolbar and to
 * MainActivity for fragment changes, the bottom bar and nav state, which are set on each resume.
 */
package com.application.livewallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.application.livewallpaper.binding.FragmentMainPageBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.media.AppConstants;
import app.media.DialogHelper;
import app.media.PermissionHelper;
import app.media.WallpaperUtils;

import lorvemex.LorveMexActivity;

public class WallpaperMakerFragment extends Fragment {
    /**
     * Request code for the camera capture; onActivityResult handles only results carrying it. It
     * is a mutable static shared by all instances.
     */
    public static int videoRequestCode = 1;
    private FragmentMainPageBinding binding = null;
    private Context context;
    private ProgressDialog progressDialog;
    private RelativeLayout gifButton;
    private RelativeLayout videosButton;
    private RelativeLayout multiPhotoButton;
    private RelativeLayout panoramaButton;
    private RelativeLayout blurButton;
    private RelativeLayout recordVideoButton;
    private RelativeLayout lorveMexButton;
    private RelativeLayout myWallpapersButton;
    /**
     * Set by SaveVideoTask only after a successful copy and read by openEditVideo.
     */
    private Uri videoUri;
    /**
     * Written by SaveVideoTask on its worker thread; the callback that leads to openEditVideo runs
     * only after the task finishes.
     */
    private File videoFile;
    private String childPath;
    /**
     * Passed as EXTRA_DURATION_LIMIT, which the capture intent reads in seconds, so a recording is
     * capped at 120 s, or two minutes.
     */
    private int maxDurationSeconds = 120;

    /**
     * Makes the binding's toolbar the host's action bar; the host must be an AppCompatActivity or
     * the cast throws.
     */
    private void setupToolbar(FragmentMainPageBinding binding) {
        Toolbar toolbar = binding.mainToolbar;
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initialize the fragment and its variables
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMainPageBinding.inflate(inflater, container, false);
        // Taken when the view is created; the dialogs, toasts and intents in every handler below
        // use this context.
        context = getContext();
        progressDialog = new ProgressDialog(context);
        gifButton = getBinding().gifBtn;
        gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The GIF, video, multi-photo, panorama and blur buttons share one pattern:
                // service check, then a storage read permission request, then act only on
                // "task_success"; any other result does nothing.
                if (!WallpaperUtils.isAnyServiceRunning(context)) {
                    PermissionHelper.requestReadStoragePermission(context, getActivity(), new PermissionHelper.ResultListener() {
                        @Override
                        public void onResult(String taskResult) {
                            if (taskResult.equals("task_success")) {
                                try {
                                    MainActivity activity = ((MainActivity) getActivity());
                                    if (activity != null) {
                                        activity.showGifsFragment(new GifPickerFragment());
                                    }
                                } catch (Exception e) {
                                    // If showing the fragment throws, MainActivity is started
                                    // again, but only while a context is still held.
                                    if (context != null) {
                                        Intent i = new Intent(context, MainActivity.class);
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    DialogHelper.createAlertDialog(context,
                            getString(R.string.warning_title),
                            getString(R.string.warning_service_running),
                            getString(R.string.okay)).show();
                }
            }
        });
        // Opens VideoSelectFragment through MainActivity after the same service and permission
        // checks as the GIF button.
        videosButton = getBinding().videosBtn;
        videosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperUtils.isAnyServiceRunning(context)) {
                    PermissionHelper.requestReadStoragePermission(context, getActivity(), new PermissionHelper.ResultListener() {
                        @Override
                        public void onResult(String taskResult) {
                            if (taskResult.equals("task_success")) {
                                ((MainActivity) getActivity()).showVideosFragment(new VideoSelectFragment());
                            }
                        }
                    });
                } else {
                    DialogHelper.createAlertDialog(context,
                            getString(R.string.warning_title),
                            getString(R.string.warning_service_running),
                            getString(R.string.okay)).show();
                }
            }
        });
        // Opens MultiPhotoFragment through MainActivity, with the same fallback of restarting
        // MainActivity if that throws.
        multiPhotoButton = getBinding().mutiPhotosBtn;
        multiPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperUtils.isAnyServiceRunning(context)) {
                    PermissionHelper.requestReadStoragePermission(context, getActivity(), new PermissionHelper.ResultListener() {
                        @Override
                        public void onResult(String taskResult) {
                            if (taskResult.equals("task_success")) {
                                try {
                                    MainActivity activity = ((MainActivity) getActivity());
                                    if (activity != null) {
                                        activity.showMultiPhotoFragment(new MultiPhotoFragment());
                                    }
                                } catch (Exception e) {
                                    if (context != null) {
                                        Intent i = new Intent(context, MainActivity.class);
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    DialogHelper.createAlertDialog(context,
                            getString(R.string.warning_title),
                            getString(R.string.warning_service_running),
                            getString(R.string.okay)).show();
                }
            }
        });
        // Opens PanoramaFragment the same way, after the service check and a storage read
        // permission request.
        panoramaButton = getBinding().panoBtn;
        panoramaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperUtils.isAnyServiceRunning(context)) {
                    PermissionHelper.requestReadStoragePermission(context, getActivity(), new PermissionHelper.ResultListener() {
                        @Override
                        public void onResult(String taskResult) {
                            if (taskResult.equals("task_success")) {
                                try {
                                    MainActivity activity = ((MainActivity) getActivity());
                                    if (activity != null) {
                                        activity.showPanoramaFragment(new PanoramaFragment());
                                    }
                                } catch (Exception e) {
                                    if (context != null) {
                                        Intent i = new Intent(context, MainActivity.class);
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    DialogHelper.createAlertDialog(context,
                            getString(R.string.warning_title),
                            getString(R.string.warning_service_running),
                            getString(R.string.okay)).show();
                }
            }
        });
        // Opens BlurFragment the same way, after the service check and a storage read permission
        // request.
        blurButton = getBinding().blurBtn;
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperUtils.isAnyServiceRunning(context)) {
                    PermissionHelper.requestReadStoragePermission(context, getActivity(), new PermissionHelper.ResultListener() {
                        @Override
                        public void onResult(String taskResult) {
                            if (taskResult.equals("task_success")) {
                                try {
                                    MainActivity activity = ((MainActivity) getActivity());
                                    if (activity != null) {
                                        activity.showBlurFragment(new BlurFragment());
                                    }
                                } catch (Exception e) {
                                    if (context != null) {
                                        Intent i = new Intent(context, MainActivity.class);
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    DialogHelper.createAlertDialog(context,
                            getString(R.string.warning_title),
                            getString(R.string.warning_service_running),
                            getString(R.string.okay)).show();
                }
            }
        });
        // Sets the action bar each time the view is created, since a new binding brings a new
        // toolbar.
        setupToolbar(getBinding());
        recordVideoButton = getBinding().ownWallpaperBtn;
        recordVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperUtils.isAnyServiceRunning(context)) {
                    // Recording needs both camera and storage permissions, unlike the other
                    // creation buttons.
                    PermissionHelper.requestCameraAndStoragePermissions(context, getActivity(), new PermissionHelper.ResultListener() {
                        @Override
                        public void onResult(String taskResult) {
                            if (taskResult.equals("task_success")) {
                                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDurationSeconds);
                                try {
                                    // The result returns to onActivityResult with
                                    // videoRequestCode; if the launch throws, for example because
                                    // no app handles the intent, a toast is shown instead.
                                    startActivityForResult(intent, videoRequestCode);
                                } catch (Exception e) {
                                    Toast.makeText(context, "An Error occurred, please try again", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                } else {
                    DialogHelper.createAlertDialog(context,
                            getString(R.string.warning_title),
                            getString(R.string.warning_service_running),
                            getString(R.string.okay)).show();
                }
            }
        });
        lorveMexButton = getBinding().scheduleWallpaperBtn;
        lorveMexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!WallpaperUtils.isAnyServiceRunning(context)) {
                    // LorveMexActivity opens only after the storage request reports
                    // "task_success".
                    PermissionHelper.requestStoragePermission(getActivity(), context, false, taskResult -> openLorveMex(taskResult));
                } else {
                    DialogHelper.createAlertDialog(context,
                            getString(R.string.warning_title),
                            getString(R.string.warning_service_running),
                            getString(R.string.okay)).show();
                }
            }

            // Declared inside the anonymous listener, so only this button's permission lambda
            // calls it; any result other than "task_success" does nothing.
            private void openLorveMex(String taskResult) {
                if (taskResult.equals("task_success")) {
                    Intent i = new Intent(context, LorveMexActivity.class);
                    startActivity(i);
                }
            }
        });
        myWallpapersButton = getBinding().inprogressBtn;
        myWallpapersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No service or permission check; any exception, including from a host that is not
                // a MainActivity, is caught and the click has no effect.
                try {
                    ((MainActivity) getActivity()).showInProgressFragment(new IncompleteWallpaperFragment());
                } catch (Exception e) {
                }
            }
        });
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getBinding returns null after this until the view is created again.
        binding = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a cancelled recording has a non-OK result code and nothing
        // happens.
        if (resultCode == Activity.RESULT_OK && requestCode == videoRequestCode) {
            WallpaperUtils.showProgress(progressDialog, getString(R.string.saving_video));
            // data is passed on as it is; SaveVideoTask reads its URI on the worker thread, and
            // any exception there, including from a null intent, makes the result false.
            new SaveVideoTask(context, data, new SaveCallback() {
                @Override
                public void onResult(boolean saved) {
                    WallpaperUtils.dismissProgress(progressDialog);
                    // The screen may have been turned or left while the copy ran.
                    if (getActivity() == null) {
                        return;
                    }
                    if (saved) {
                        openEditVideo();
                    } else {
                        Toast.makeText(context, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }
    }

    /**
     * String.valueOf turns a null videoUri or videoFile into the text "null"; a successful
     * SaveVideoTask sets both before this runs. videoPath and newfile carry the same path, and
     * source 1 marks a recorded video, where IncompleteWallpaperFragment sends 3.
     */
    private void openEditVideo() {
        Intent intent = new Intent(context, EditVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoFileUri", String.valueOf(videoUri));
        bundle.putString("videoPath", String.valueOf(videoFile));
        bundle.putString("newfile", String.valueOf(videoFile));
        bundle.putInt("source", 1);
        bundle.putString("childPath", childPath);
        // Logs the current time in milliseconds at error level just before the editor is started.
        Log.e("videoLengthFuncSTART", String.valueOf(System.currentTimeMillis()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Copies the content behind the intent's data URI into a new file in the temp folder on a
     * worker thread and reports true or false to the callback on the main thread. As an inner
     * class it writes the fragment's videoFile, childPath and videoUri directly.
     */
    class SaveVideoTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        Intent intent;
        private SaveCallback callback;

        public SaveVideoTask(Context context, Intent intent, SaveCallback callback) {
            this.context = context;
            this.intent = intent;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void[] objects) {
            try {
                // Opened read-only through the content resolver, so the source can be a content
                // URI rather than a file path.
                AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(intent.getData(), "r");
                FileInputStream inputStream = assetFileDescriptor.createInputStream();
                File myDir = new File(AppConstants.tempFolderDir);
                // Creates the temp folder and any missing parent folders on first use.
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // Named by the current time in milliseconds: a time of 12345 gives "save_12345"
                // followed by AppConstants.mp4Extension.
                childPath = "save_" + System.currentTimeMillis() + AppConstants.mp4Extension;
                videoFile = new File(myDir, childPath);
                // Any existing file with the same name is removed before writing.
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                OutputStream outputStream = new FileOutputStream(videoFile);
                // Copies in 1024-byte chunks until read returns -1 at end of stream; the loop also
                // stops on a read of 0 bytes.
                byte[] buffer = new byte[1024];
                int read;
                try {
                    while ((read = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, read);
                    }
                } finally {
                    // Both streams are closed even when a read or write throws; that exception
                    // then reaches the outer catch and the result is false.
                    inputStream.close();
                    outputStream.close();
                }
                // Stored only after the copy completes, so openEditVideo gets a URI only after a
                // successful save.
                videoUri = intent.getData();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            // Runs on the main thread with the copy result.
            callback.onResult(saved);
        }
    }

    /**
     * Reports whether SaveVideoTask finished copying the video.
     */
    private interface SaveCallback {
        void onResult(boolean saved);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bottom bar and nav selection are restored whenever this
        // fragment returns to the foreground.
        updateNavSelection();
    }

    /**
     * Shows MainActivity's bottom bar, selects navWallpaperMaker and clears navGallery and
     * navConnectPc; it needs the fragment attached to a MainActivity.
     */
    public void updateNavSelection() {
        ((MainActivity) getActivity()).showBottomBar();
        ((MainActivity) getActivity()).navGallery.setSelected(false);
        ((MainActivity) getActivity()).navWallpaperMaker.setSelected(true);
        ((MainActivity) getActivity()).navConnectPc.setSelected(false);
    }

    /**
     * Valid only between onCreateView and onDestroyView; null outside that window.
     */
    public FragmentMainPageBinding getBinding() {
        return binding;
    }
}
