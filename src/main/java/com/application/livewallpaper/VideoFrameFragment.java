/*
 * Lets the user pick one frame of a video from a horizontal carousel and then moves on to
 * VideoEditFragment. The source argument selects the path. Sources 2 and 3 list saved image files
 * for a stored wallpaper and export through FrameExportClickListener. Sources 1 and 4 extract
 * bitmaps from the video on a background task into the activity's bitmaps list. Either way, the
 * centred item is saved as a JPEG by saveFrame, and showFragment hands the resulting imageFileName
 * to the next fragment. The host must be an EditVideoActivity, which supplies the video URI, the
 * save name and the bitmap list.
 */
package com.application.livewallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ThumbnailAdapter;
import app.frames.TitledUri;
import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.media.ImageUtils;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

import com.application.livewallpaper.binding.CarouselFragmentBinding;
import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import lorvemex.data.WallpaperRepository;
import lorvemex.cache.WallpaperCallback;

public class VideoFrameFragment extends Fragment {
    private String videoPath;
    public RecyclerView frameList;
    public CarouselLayoutManager carouselLayoutManager;
    private List<Bitmap> frames;
    private ThumbnailAdapter frameAdapter;
    private TextView selectButton;
    private String imageFileName;
    /**
     * Passed to extractFrames, which stores its reciprocal back here as the sampling step in
     * seconds, so 0.3 becomes about 3.33.
     */
    public double frameInterval = 0.3;
    private TextView backButton;
    public Context context;
    /**
     * Created in onCreate; FrameExportClickListener fetches through it and exportVideo updates
     * through it.
     */
    WallpaperRepository wallpaperRepository;
    CarouselFragmentBinding binding=null;
    /**
     * Set only on the source 2 or 3 path, and read by FrameExportClickListener.
     */
    int wallpaperId;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wallpaperRepository = new WallpaperRepository();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        context = getActivity();
        binding = CarouselFragmentBinding.inflate(inflater, container, false);
        progressDialog = new ProgressDialog(context);
        // Any source outside 1 to 4 leaves the select button without a listener.
        int source = getArguments().getInt("source");
        // This is the activity's own list; the extraction task appends to it, so the bitmaps shown
        // are the activity's.
        frames = ((EditVideoActivity) getActivity()).bitmaps;
        selectButton = getBinding().nextButton;
        backButton = getBinding().cancelButton;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);


        frameList = getBinding().recyclerView;
        videoPath = ((EditVideoActivity) getActivity()).videoPath;
        // videoPath ends up holding the activity's videoUri, which the extraction task parses as a
        // Uri.
        this.videoPath = ((EditVideoActivity) getActivity()).videoUri;

        frameList.setLayoutManager(carouselLayoutManager);
        frameList.setHasFixedSize(true);
        frameList.addOnScrollListener(new CenterScrollListener());
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        if (source == 2 || source == 3) {
            // The id is also stored under "wallpaperId" through WallpaperUtils.putInt;
            // onDestroyView writes -9 there.
            wallpaperId = getArguments().getInt("wallpaperId");

            WallpaperUtils.putInt(context, "wallpaperId", wallpaperId);
            // These are file items, not bitmaps; within this branch the local name hides the
            // frames field.
            List<TitledUri> frames = loadFrames(wallpaperId);

            selectButton.setOnClickListener(new FrameExportClickListener(this,frames));
        } else if ((source == 1) || (source == 4)) {
            // Runs asynchronously, so the carousel stays empty until the task delivers its frames.
            extractFrames(frameInterval);

            selectButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Picks the bitmap at the carousel's centre. If that position is outside
                        // the list, as when no frames have loaded yet, the exception is printed
                        // and nothing is saved.
                        Bitmap frame = frames.get(carouselLayoutManager.getCenterItemPosition());
                        saveFrame(frame, AppConstants.tempFolderDir);
                        // saveFrame must run first, because it sets the imageFileName that
                        // showFragment passes on.
                        showFragment(new VideoEditFragment(), getArguments().getInt("wallpaperId"));
                    } catch (IndexOutOfBoundsException ioobe) {
                        ioobe.printStackTrace();
                    }
                }
            });

        }


        return getBinding().getRoot();
    }

    /**
     * Returns null only when the fragment is detached. Otherwise it lists the wallpaper's own
     * thumbnail folder, for example incompleteThumbnailsDir + 42. It falls back to tempImagesDir
     * only when that folder can't be listed, so an existing but empty folder gives an empty
     * carousel.
     */
    private List<TitledUri> loadFrames(int wallpaperId) {

        if (getActivity() == null) {
            return null;
        } else {
            this.frameAdapter = new ThumbnailAdapter(getActivity());
            this.frameList.setAdapter(this.frameAdapter);
            List<TitledUri> thumbItems = listMediaFiles(AppConstants.incompleteThumbnailsDir + wallpaperId);
            if (thumbItems == null){
                thumbItems = listMediaFiles(AppConstants.tempImagesDir);
            }
            this.frameAdapter.setItems(thumbItems);





            return thumbItems;
        }

    }

    private void extractFrames(double frameInterval) {
        // With the default 0.3 this stores a step of about 3.33 s, which the task may shorten for
        // short clips.
        this.frameInterval = 1.0 / frameInterval;
        WallpaperUtils.showProgress(progressDialog, getString(R.string.please_wait_little_time));
        // The progress dialog covers the extraction and is closed in the callback before the
        // frames are shown.
        new FrameExtractTask(this.frameInterval, this.frames, new FrameCallback() {
            @Override
            public void onFramesReady(List frames) {
                WallpaperUtils.dismissProgress(progressDialog);
                showFrames(frames);
            }
        }).execute();
    }

    class FrameExtractTask extends AsyncTask<Void, Void, List> {
        private FrameCallback callback;
        private List<Bitmap> frames;
        private double intervalSeconds;

        public FrameExtractTask(double intervalSeconds, List<Bitmap> frames, FrameCallback callback) {
            this.intervalSeconds = intervalSeconds;
            this.frames = frames;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List doInBackground(Void... voids) {

            Uri uri = Uri.parse(videoPath);

            double duration = VideoProcessor.getVideoDurationFromUri(uri, context);
            // The duration helper's value is treated as milliseconds and converted to seconds.
            duration = duration / 1000.0;

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(VideoFrameFragment.this.context, uri);

            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

            // Some clips get a step of a tenth of the duration. With a 3.33 s step, a 2 s clip
            // (3.33 × 2 ≈ 6.7 < 10) is sampled every 0.2 s, about 11 frames. A 20 s clip keeps
            // 3.33 s, about 7 frames. A clip whose length can't be read (0) keeps the step, so
            // only its first frame is taken.
            if (duration > 0 && this.intervalSeconds * duration < 10.0) {
                this.intervalSeconds = duration / 10.0;
            }

            // The end is inclusive, and the step is added as a double, so rounding decides whether
            // a time landing exactly on the duration is sampled.
            for (double seconds = 0.0; seconds <= duration; seconds += this.intervalSeconds) {

                // getFrameAtTime takes microseconds, and OPTION_CLOSEST asks for the frame nearest
                // that time rather than the nearest sync frame.
                long timeUs = (long) (seconds * 1000000.0);
                Bitmap originalBitmap = null;
                Bitmap bitmap=null;
                try {

                     originalBitmap= retriever.getFrameAtTime(timeUs,MediaMetadataRetriever.OPTION_CLOSEST);
                        if(originalBitmap!=null) {
                            // Each frame is scaled to a height of 500 px before it is kept.
                            bitmap = ImageUtils.scaleToHeight(originalBitmap, 500f,true);
                        }



                } catch (Exception ex) {

                    // A frame that fails is only printed, and the loop moves on to the next time.
                    ex.printStackTrace();
                }

                if (bitmap != null && originalBitmap!=null) {
                    // Appends to the list handed in, so bitmaps already in the activity's list
                    // stay ahead of the new ones.
                    this.frames.add(bitmap);
                }
            }
            // release is declared to throw IOException; a failure here is only printed.
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }

            return this.frames;
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            // Runs on the main thread, so the callback may update views.
            callback.onFramesReady(list);
        }
    }

    /**
     * Makes one item for each file whose extension, with a leading dot added, differs from
     * mp4Extension. The item's title is the file's absolute path, which FrameExportCallback later
     * loads. Returns null when the folder can't be listed, and the order follows listFiles, which
     * is unspecified.
     */
    private List<TitledUri> listMediaFiles(String incompleteThumbnailDir) {
        List<TitledUri> listItems = new ArrayList();
        File[] files = new File(incompleteThumbnailDir).listFiles();
        if (files==null){
            return null;
        }
        for (int i = 0; i < files.length; i++) {

            String type = "." + FilenameUtils.getExtension(files[i].getAbsolutePath());
            if (!type.equals(AppConstants.mp4Extension)) {
                TitledUri thumbnailItem = new TitledUri();
                thumbnailItem.setTitle(files[i].getAbsolutePath());
                listItems.add(thumbnailItem);
            }
        }
        return listItems;
    }

    private interface FrameCallback {
        void onFramesReady(List list);
    }

    /**
     * Replaces the fragContainer content and gives the new fragment the last saved frame path and
     * the wallpaper id as arguments.
     */
    private void showFragment(Fragment fragment, int wallpaperId) {


        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.fragContainer, fragment);
        Bundle bundle = new Bundle();
        bundle.putString("imageFileName", imageFileName);
        bundle.putInt("wallpaperId", wallpaperId);
        fragment.setArguments(bundle);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Writes JPEG at quality 80 under dir, named after the activity's saveName with its extension
     * swapped, so "clip.mp4" becomes "clip.jpg". The path is returned even if writing failed;
     * errors are only printed.
     */
    final String saveFrame(Bitmap bitmapOriginal, String dir) {

        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // dir is joined directly to saveName, so it must end with a separator.
        imageFileName = dir + ((EditVideoActivity) getActivity()).saveName;

        if (imageFileName.indexOf(".") > 0) {
            imageFileName = imageFileName.substring(0, imageFileName.lastIndexOf("."));
            imageFileName=imageFileName+".jpg";

        }
        try {
            FileOutputStream fos = new FileOutputStream(imageFileName);
            bitmapOriginal.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            ImageUtils.decodeOrientedBitmap(null, imageFileName);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFileName;
    }

    private void showFrames(List list) {

        // Nothing is shown if the task finishes after the fragment has been detached.
        if (getActivity() == null) {

        } else {
            this.frameAdapter = new ThumbnailAdapter(getActivity());
            this.frameList.setAdapter(this.frameAdapter);
            this.frameAdapter.setItems(list);
            Log.e("asasas", "set Frames");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the stored "wallpaperId" that the source 2 or 3 path set.
        WallpaperUtils.putInt(context, "wallpaperId", -9);

        binding=null;
    }

    /**
     * Saves the entity through the repository. If the entity has a video path, that path becomes
     * the activity's videoUri and the editor opens. Otherwise the user is told the export will
     * follow and the screen closes. On failure only a toast is shown and the screen stays.
     */
    final void exportVideo(final WallpaperEntity entity) {
        this.wallpaperRepository.update(entity, new WallpaperCallback() {

            @Override
            public void onResult(long wallpaperID) {
                 // The screen may have been left while the update ran.
                 if (getActivity() == null) {
                     return;
                 }
                 if(entity.getVideoPath()!=null) {
                    ((EditVideoActivity) getActivity()).videoUri = entity.getVideoPath();
                    showFragment(new VideoEditFragment(), getArguments().getInt("wallpaperId"));
                }
                 else {
                     Toast.makeText(context, "We will notify you as soon as your video get exported!", Toast.LENGTH_SHORT).show();

                     getActivity().onBackPressed();
                 }
            }

            @Override
            public void onFailure() {
                Toast.makeText(context, "Please try again later!", Toast.LENGTH_SHORT).show();


            }
        });
    }

    public CarouselFragmentBinding getBinding() {
        return binding;
    }
}
