/*
 * Drives a video editing screen: it previews the chosen video on a GL player, lets the user pick a
 * filter from generated thumbnails, set a playback speed and a range on a slider, then hands every
 * choice to a background service. onCreateView reads paths and source frames from the hosting
 * EditVideoActivity and the fragment arguments, builds temp output names, wires the views in
 * bindViews and starts an AsyncTask that renders one thumbnail per filter. The filter, speed and
 * range listeners only update fields. startVideoService reads those fields once the user picks a
 * repetition count, so whatever they hold at that moment is what the service receives.
 */
package com.application.livewallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.application.livewallpaper.binding.VideoEffectBinding;
import com.lormelio.videorangeslider.RangeSlider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.frames.LabelValue;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.VideoPlayerGLSurfaceView;

import app.media.AppConstants;
import app.media.ImageUtils;
import app.media.VideoProcessor;
import app.media.WallpaperUtils;

import services.CreatingVideoBackgroundService;

/**
 * Relies on its host being an EditVideoActivity: onCreateView casts getActivity() to it to read
 * videoPath, fileList, bitmaps, outputPath, videoUri and saveName.
 */
public class VideoEditFragment extends Fragment{

    /**
     * Path from the host activity, sent on unchanged to the service as initialFilePath.
     */
    private String videoPath;
    private String wallpaperVideoPath;
    private int wallpaperId;
    /**
     * Number of thumbnail slots in the frame strip, computed in addThumbnails once the strip has
     * been laid out.
     */
    private double frameCount;
    /**
     * Raw lists from the host activity whose entries may be File objects or Bitmaps; the frame
     * methods decode or cast each one by its runtime type, and fileList is preferred whenever it
     * is non-empty.
     */
    private List bitmaps;
    private List fileList;
    /**
     * A video longer than this many ms sets shouldTrim and bounds the slider's minimum range; a
     * video of exactly 3000 ms is not trimmed.
     */
    private int trimThresholdMs = 3000;
    /**
     * Shown by the filter tab and hidden by the speed tab, always the opposite of speedSeekbar.
     */
    private HorizontalScrollView speedScroll;
    private RelativeLayout speedLayout;
    private ImageView speedButton;
    private ImageView filterButton;
    private ProgressBar effectProgressBar;
    /**
     * Slider maximum in pixels, computed in setSliderLimits from the slider's measured width.
     */
    private int maxVideoLength;
    /**
     * Overwritten in bindViews: 15000 for premium users, 5000 otherwise.
     */
    private int videoLengthLimitMs = 5000;
    /**
     * Hold whatever thumb indexes the range slider reports; they start at 0 and 100 and are sent
     * to the service as they are.
     */
    private double startMs;
    private double endMs;
    /**
     * Seekbar value where 50 is normal speed; applySpeed turns it into speedFactor = value × 0.02.
     */
    private float currentSpeedValue = 50;
    private Context context;
    private RangeSlider rangeSlider;
    private String videoUriString;
    /**
     * Config of the last tapped filter; stays empty if the user never taps one, and is sent as
     * mCurrentConfig.
     */
    private String currentFilterConfig = "";
    private Uri videoUri;
    private TextView trimButton;
    private VideoPlayerGLSurfaceView editVideoView;
    private LinearLayout iconsLayout;
    private String imagePath;
    private String outputPath, saveName;
    private TextView cancelBtn;
    /**
     * True only when the last seekbar value applied differed from 50.
     */
    private boolean doAddSpeed = false;
    /**
     * Preview playback rate applied to the player in applySpeed.
     */
    private float speedFactor;
    private SeekbarCustomView speedSeekbar;

    private static final String TAG = "libCGE_java";

    //growing frames in range slider
    private LinearLayout framesLayout;
    /**
     * Set once in bindViews when the video is longer than trimThresholdMs and never cleared
     * afterwards.
     */
    private boolean shouldTrim;
    //FFMPEG Speed Var
    private float tempoFactor;
    /**
     * Player handed over by the first prepare callback; null until playback starts and again after
     * cancel or releasePlayer.
     */
    private MediaPlayer mediaPlayer;
    private String tempFileName;
    private String audioVideoFileName;
    private String mergedFileName;
    private String speedFileName;
    private String tempoFileName;
    private long tempFileTimestamp;

    /**
     * Assigned in onCreateView and nulled in onDestroyView, so getBinding() returns a usable
     * binding only while the view exists.
     */
    VideoEffectBinding binding = null;

    public VideoEffectBinding getBinding() {
        return binding;
    }

    /**
     * Builds the intermediate file names the service will use. All but the tempo name share one
     * timestamp; the tempo name reads the clock again, so it may differ by a few milliseconds.
     */
    private void createTempFileNames() {
        tempFileTimestamp = System.currentTimeMillis();
        final File dir = new File(AppConstants.wallpaperVideosDir);
        this.tempFileName = "temp_" + tempFileTimestamp + AppConstants.mp4Extension;
        final File videoFile = new File(dir, this.tempFileName);
        this.audioVideoFileName = "audio" + tempFileTimestamp + AppConstants.mp4Extension;
        final File audioVideoFile = new File(dir, this.audioVideoFileName);
        this.mergedFileName = "merged_" + tempFileTimestamp + AppConstants.mp4Extension;
        final File video = new File(dir, this.mergedFileName);
        this.speedFileName = "speed_" + tempFileTimestamp + AppConstants.mp4Extension;
        final File speedVideo = new File(dir, this.speedFileName);
        this.tempoFileName = "tempo_" + System.currentTimeMillis() + AppConstants.mp4Extension;
        final File tempoVideo = new File(dir, this.tempoFileName);
    }

    /**
     * Loads videoUri into the GL view. The prepare callback starts playback and stores the player,
     * and playCallback restarts it at the end so the preview loops; editVideoView must already be
     * bound.
     */
    private void setVideoSource() {
        editVideoView.setVideoUri(videoUri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(final MediaPlayer player) {
                // start playback
                onVideoPrepared(player);
            }
        }, this.playCallback);
    }

    /**
     * Wires the tab buttons, range slider, cancel and trim buttons, and sizes the slider from the
     * video's duration. Work that needs measured sizes (thumbnails, slider limits) is posted to
     * rangeSlider so it runs after layout, when getWidth() no longer returns 0.
     */
    private void bindViews(final VideoEffectBinding binding) {
        speedLayout = binding.relSpeedLayout;
        speedButton = binding.icSpeedBtn;
        filterButton = binding.icFilterBtn;
        speedButton.setSelected(false);
        filterButton.setSelected(true);

        rangeSlider = binding.rangeSlider;
        framesLayout = binding.framesLinearView;

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                filterButton.setSelected(true);
                speedButton.setSelected(false);
                speedScroll.setVisibility(View.VISIBLE);
                speedSeekbar.setVisibility(View.GONE);
            }
        });

        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                filterButton.setSelected(false);
                speedButton.setSelected(true);
                speedScroll.setVisibility(View.GONE);
                speedSeekbar.setVisibility(View.VISIBLE);
            }
        });
        this.rangeSlider.post(new Runnable() {
            @Override
            public void run() {
                addThumbnails();
            }
        });
        // Duration of the source video in ms; it decides both trimming and the slider bounds.
        final double videoTime = VideoProcessor.getVideoDurationFromUri(this.videoUri, context);
        final double videoTimePercent;
        if (videoTime > this.trimThresholdMs)
            shouldTrim = true;
        // Minimum selectable range: VideoProcessor.percentOfTotal applied to the 3000 ms threshold
        // for longer videos, or to the whole duration when the video is no longer than the
        // threshold.
        if (videoTime > this.trimThresholdMs) {
            videoTimePercent = VideoProcessor.percentOfTotal(videoTime, trimThresholdMs);
        } else {
            videoTimePercent = VideoProcessor.percentOfTotal(videoTime, (int) videoTime);
        }
        if (AppTracker.isPremium(context)) {
            videoLengthLimitMs = 15000;
        } else {
            videoLengthLimitMs = 5000;
        }
        Log.e("asasas", "maximumVideoLength" + videoLengthLimitMs);
        final double maximumVideoTime;
        // Maximum range: a video longer than the limit gets percentOf(duration, limit), a shorter
        // one its whole duration. So a 12000 ms clip is capped at its 5000 ms share for a free
        // user, while a premium user (limit 15000) can select all of it.
        if (videoTime > this.videoLengthLimitMs) {
            maximumVideoTime = VideoProcessor.percentOf(videoTime, videoLengthLimitMs);
        } else {
            maximumVideoTime = VideoProcessor.percentOfTotal(videoTime, (int) videoTime);
        }
        this.rangeSlider.post(new Runnable() {
            @Override
            public void run() {
                setSliderLimits(videoTimePercent, maximumVideoTime);
            }
        });
        // Defaults sent to the service if the user never moves a thumb.
        this.startMs = 0;
        this.endMs = 100;
        // The initial thumbs span from index 0 to the maximum range value.
        this.rangeSlider.setRangeIndex(0, (int) maximumVideoTime);
        // Dragging only records the thumb indexes; nothing is re-rendered.
        this.rangeSlider.setRangeChangeListener((slider, start, end) -> onRangeChanged(slider, start, end));
        this.iconsLayout = binding.linearIcons;
        this.editVideoView = binding.editVv;
        this.trimButton = binding.trimVidBtn;
        this.cancelBtn = binding.cancelBtn;
        // Playback is stopped and the GL view released only if a player was handed over; the
        // activity is backed out of either way.
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer = null;
                    editVideoView.release();
                }
                getActivity().onBackPressed();
            }
        });
        // Must follow the editVideoView assignment above, since setVideoSource calls into that
        // view.
        this.setVideoSource();
        // The trim button does not trim directly: it opens the repetition dialog, and the choice
        // made there starts the service.
        this.trimButton.setOnClickListener(view -> {
            showRepeatDialog(view);
        });

    }

    /**
     * Applies the tapped filter to the live preview and remembers its config for the service. The
     * loop clears every selected child, including the tapped view marked just before it, which is
     * why the tapped view is selected again after the loop.
     */
    public View.OnClickListener filterClickListener = new View.OnClickListener()

    {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(final View v) {
            v.setSelected(true);
            final FilterItemView filterView = (FilterItemView) v;
            VideoEditFragment.this.editVideoView.setFilterWithConfig(filterView.filterConfig);
            VideoEditFragment.this.currentFilterConfig = filterView.filterConfig;
            final int count = iconsLayout.getChildCount();
            for (int i = 0; i < count; ++i) {
                final View child = iconsLayout.getChildAt(i);
                if (child.isSelected()) {
                    child.setSelected(false);
                }
            }
            filterView.setSelected(true);
        }
    };

    /**
     * Completion restarts the same player, so the preview loops indefinitely; failures are only
     * logged, and playFailed returns true.
     */
    private VideoPlayerGLSurfaceView.PlayCompletionCallback playCallback = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        public void playComplete(final MediaPlayer player) {
            WallpaperUtils.logWarning(TAG, "The video playing is over, restart...");
            player.start();
        }

        public boolean playFailed(final MediaPlayer mp, final int what, final int extra) {
            WallpaperUtils.logWarning(TAG, "FAILED TO PLAY VIDEO");
            return true;
        }
    };

    /**
     * Keeps the player so the cancel button and releasePlayer can reach it.
     */
    private void onVideoPrepared(final MediaPlayer player) {
        WallpaperUtils.logWarning(TAG, "The video is prepared to play");
        player.start();
        mediaPlayer = player;
    }

    /**
     * Fills the frame strip under the slider. frameCount comes from the strip's width and a scaled
     * version of its height, so this must run after layout. Extracted files are used when fileList
     * has any, otherwise the in-memory bitmaps. Example: 4 sources for 10 slots go through
     * addRepeatedFrames, and 30 sources for 8 slots go through addFrames.
     */
    private void addThumbnails() {
        frameCount = ImageUtils.ratioOf(framesLayout.getWidth(), ImageUtils.scaleDimension(framesLayout.getHeight()));
        if (fileList.size() > 0) {
            if (fileList.size() < frameCount) {
                addRepeatedFrames((int) frameCount, fileList);
            } else {
                addFrames(fileList, (int) frameCount);
            }
        } else {if (frameCount>bitmaps.size()){
            addRepeatedFrames((int)frameCount,bitmaps);
        }else {
            addFrames(bitmaps, (int) frameCount);}
        }
    }

    /**
     * Converts percentages of the duration into slider pixels. Example: a 900 px slider with
     * videoTimePercent 20 gets a 180 px minimum, and maximumVideoTime 50 gives 450 px, which is
     * also kept in maxVideoLength.
     */
    private void setSliderLimits(final double videoTimePercent, final double maximumVideoTime) {
        final int minFrame = (int) ((this.rangeSlider.getWidth() * videoTimePercent) / 100);
        this.rangeSlider.setMinimumVideoLength(minFrame);
        maxVideoLength = (int) ((this.rangeSlider.getWidth() * maximumVideoTime) / 100);
        this.rangeSlider.setMaximumVideoLength(maxVideoLength);
    }

    /**
     * Stores the thumb indexes exactly as the slider reports them; nothing converts them to
     * milliseconds here.
     */
    private void onRangeChanged(final RangeSlider slider, final int leftThumbIndex, final int rightThumbIndex) {
        startMs = leftThumbIndex;
        endMs = rightThumbIndex;
    }

    /**
     * Offers the counts from the video_repetitions array. Index 0 starts one repetition for
     * everybody. Indexes 1 and 2 start 3 or 5 repetitions only for premium users and otherwise
     * show the premium prompt without starting anything. Any other index does nothing.
     */
    private void showRepeatDialog(final View view) {
        WallpaperUtils.showSingleChoiceDialog(context, getResources().getStringArray(com.solidappsinc.turnlivewallpaper.R.array.video_repetitions), "Repeat", getLayoutInflater(), new WallpaperUtils.ItemClickListener() {
            @Override
            public void onItemClick(final int index) {

                switch (index) {
                    case 0:
                        startVideoService(1); // 1 repetition
                        break;
                    case 1:
                        if (AppTracker.isPremium(context))
                            startVideoService(3); // 3 repetitions
                        else AppTracker.showPremiumPrompt(context, "repeat video");
                        break;
                    case 2:
                        if (AppTracker.isPremium(context))
                            startVideoService(5); // 5 repetitions
                        else AppTracker.showPremiumPrompt(context, "repeat video");
                        break;
                    default:
                        break;
                }

            }
        });

    }


    /**
     * Delivers the filtered thumbnails together with the filter list; addFilterViews pairs the two
     * by position.
     */
    private interface BitmapsLoadedListener {
        void onBitmapsLoaded(final List<Bitmap> result, final List<LabelValue> filterList);
    }

    /**
     * Appends thumbnails to framesLayout, taking every bunch-th source from the start of the list.
     */
    public void addFrames(final List sources, final int frameCount) {

        // Callers pass frameCount <= sources.size(), and frameCount must also be at least 1, since
        // the step would otherwise be 0 or a division by zero. The step is truncated, so 30 images
        // into 8 slots step by 3 and add 10 views, more than frameCount.
        int bunch = sources.size() / frameCount;
        for (int i = 0; i < sources.size(); i = i + bunch) {
            Bitmap frameBtmp = null;
            ImageView imageView = new ImageView(context);
            // A File entry is decoded from its path at a quarter of its dimensions; anything else
            // is cast to Bitmap, so the list may hold only these two types.
            if (sources.get(i) instanceof File) {
                File imgFile = new File(String.valueOf(sources.get(i)));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4; // Reduce the size by a factor of 4
                frameBtmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

            } else {
                frameBtmp = (Bitmap) sources.get(i);
            }
            // An undecodable file is skipped, so the strip gets one thumbnail fewer.
            if (frameBtmp == null) continue;
            // Scaling to the bitmap's own size and taking its full area leaves the dimensions of
            // the decoded frame unchanged.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(frameBtmp, frameBtmp.getWidth(), frameBtmp.getHeight(), true);
            Bitmap cropedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
            if (frameBtmp != null) {
                imageView.setImageBitmap(cropedBitmap);
                imageView.setCropToPadding(false);
                // Width wraps and height fills the strip; with adjustViewBounds the width follows
                // the image's aspect ratio, and CENTER_CROP covers any gap.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                framesLayout.addView(imageView);
            }
        }
    }

    /**
     * Shows each source repeatCount times in a row, where repeatCount = ceil(frameCount /
     * sources.size()). Example: 10 slots and 4 sources give ceil(2.5) = 3, so 12 views. File
     * entries are decoded again on every repeat. An empty list adds nothing: the double division
     * yields infinity, but the outer loop never runs.
     */
    public void addRepeatedFrames(final int frameCount, final List sources) {
        double numberOfImages = frameCount;
        int allimages = sources.size();
        int repeatCount = (int) Math.ceil(numberOfImages / allimages);
        for (int i = 0; i < sources.size(); i++) {
            for (int j = 0; j < repeatCount; j++) {
                Bitmap frameBtmp = null;
                ImageView imageView = new ImageView(context);
                if (sources.get(i) instanceof File) {
                    File imgFile = new File(String.valueOf(sources.get(i)));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4; // Reduce the size by a factor of 4
                    frameBtmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                } else {
                    frameBtmp = (Bitmap) sources.get(i);
                }
                if (frameBtmp != null) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(frameBtmp, frameBtmp.getWidth(), frameBtmp.getHeight(), true);
                    Bitmap cropedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());

                    imageView.setImageBitmap(cropedBitmap);
                    imageView.setCropToPadding(false);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    framesLayout.addView(imageView);
                }


            }

        }
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads speedScroll, the host's lists and videoUri before bindViews, which needs the URI at
     * once for the duration and preview and the others in later callbacks. speedSeekbar is bound
     * afterwards, which works because bindViews only reads it inside click handlers.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        context = getActivity();
        binding = VideoEffectBinding.inflate(inflater, container, false);

        createTempFileNames();

        speedScroll = getBinding().horizontalScrollView;
        effectProgressBar = getBinding().effectProgressBar;
        videoPath = ((EditVideoActivity) getActivity()).videoPath;
        fileList = ((EditVideoActivity) getActivity()).fileList;
        bitmaps = ((EditVideoActivity) getActivity()).bitmaps;

        ProgressDialog pd = new ProgressDialog(context);

        // Arguments must be present, since getArguments() is dereferenced directly. The
        // wallpaperThumbnail path wins over imageFileName; it feeds the filter thumbnails and is
        // also sent to the service.
        if (getArguments().getString("wallpaperThumbnail") != null)
            imagePath = getArguments().getString("wallpaperThumbnail");
        else
            imagePath = getArguments().getString("imageFileName");

        wallpaperId = getArguments().getInt("wallpaperId");
        wallpaperVideoPath = getArguments().getString("wallpaperVideoPath");

        outputPath = ((EditVideoActivity) getActivity()).outputPath;
        videoUriString = ((EditVideoActivity) getActivity()).videoUri;
        saveName = ((EditVideoActivity) getActivity()).saveName;

        // A URI string from the host takes precedence over the wallpaperVideoPath argument.
        if (this.videoUriString != null)
            videoUri = Uri.parse(videoUriString);
        else videoUri = Uri.parse(wallpaperVideoPath);

        bindViews(getBinding());
        // Filter thumbnails are rendered off the main thread; the callback runs on the main thread
        // afterwards, hides the spinner and fills iconsLayout.
        final FilterThumbnailTask filterTask = new FilterThumbnailTask(new BitmapsLoadedListener() {
            @Override
            public void onBitmapsLoaded(final List<Bitmap> result, final List<LabelValue> filterList) {
                effectProgressBar.setVisibility(View.INVISIBLE);
                iconsLayout.setVisibility(View.VISIBLE);
                addFilterViews(result, filterList);

            }
        });
        filterTask.execute();

        speedSeekbar = getBinding().seekbarView;
        // Below API 23 the speed controls are hidden, matching applySpeed, which sets
        // PlaybackParams only on API 23 and up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            speedLayout.setVisibility(View.GONE);
        }
        // Every seekbar action reloads the preview; applySpeed reads the value back from
        // speedSeekbar instead of using the callback's argument.
        speedSeekbar.setSeekbarCustomViewActionListener(new SeekbarActionListener() {
            @Override
            public void onSeekbarAction(final int currentProgress) {
                applySpeed();

            }
        });

        return getBinding().getRoot();
    }

    /**
     * Releases the GL player and drops the binding once the view hierarchy is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
        binding = null;
    }

    /**
     * Renders one filtered preview of imagePath for each LabelValue entry in the background.
     * filters is written in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards on the main thread, so the listener gets the same list that was used.
     */
    public class FilterThumbnailTask extends AsyncTask<Void, Void, java.util.List<Bitmap>> {

        public FilterThumbnailTask(final BitmapsLoadedListener callback) {
            this.callback = callback;
        }

        private BitmapsLoadedListener callback;
        private List<LabelValue> filters;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Bitmap> doInBackground(final Void... params) {
            final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
            filters = LabelValue.createAll();
            for (int i = 0; i != filters.size(); ++i) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // The image is decoded again for each filter, at one eighth of its width and
                // height.
                options.inSampleSize = 8;
                final Bitmap btmp = BitmapFactory.decodeFile(imagePath, options);
                // A missing or unreadable image skips that filter, so the result can be shorter
                // than filters.
                if (btmp == null) continue;
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(btmp, btmp.getWidth(), btmp.getHeight(), true);
                final Bitmap cropedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight());
                // A filter that throws is printed and skipped, and the remaining filters still
                // run.
                try {
                    Bitmap filter = CGENativeLibrary.filterImage_MultipleEffects(cropedBitmap, filters.get(i).getLabel(), 1);
                    bitmaps.add(filter);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(final List<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            callback.onBitmapsLoaded(bitmaps, filters);
        }
    }

    /**
     * Creates one FilterItemView per thumbnail, labelled with the filter's value and carrying its
     * label as the config that filterClickListener later applies.
     */
    private void addFilterViews(final List<Bitmap> thumbnails, final List<LabelValue> filters) {
        for (int i = 0; i < thumbnails.size(); ++i) {
            FilterItemView filterView = new FilterItemView(context, filters.get(i).getValue(), thumbnails.get(i));
            filterView.setFilterConfig(filters.get(i).getLabel());
            filterView.setOnClickListener(filterClickListener);
            iconsLayout.addView(filterView);
        }
    }

    /**
     * Forgets the stored player and releases the GL view if it was bound; runs both on view
     * destruction and before the service starts.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }
        if (editVideoView != null) {
            editVideoView.release();
        }
    }

    /**
     * Releases the GL view once more on detach, guarded against a view that was never bound.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (editVideoView != null)
            editVideoView.release();
    }


    /**
     * Releases the preview, relaunches MainActivity on a cleared task, finishes the host activity
     * and then starts CreatingVideoBackgroundService with every editing choice in one bundle.
     * context is the host activity, which finish() only marks for destruction, so it can still
     * start the service afterwards. startMs and endMs carry slider thumb indexes, and
     * speedVarFfmpeg carries the clamped tempoFactor.
     */
    private void startVideoService(int repetitions) {
        editVideoView.release();
        Intent main = new Intent(context, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        main.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(main);
        getActivity().finish();
        Intent intent = new Intent(context, CreatingVideoBackgroundService.class);
        Bundle bundle = new Bundle();
        bundle.putString("childPath", saveName);
        bundle.putInt("repetitions", repetitions);
        bundle.putString("mCurrentConfig", currentFilterConfig);
        bundle.putString("imagePath", imagePath);
        bundle.putString("initialFilePath", this.videoPath);
        bundle.putString("tempFileName", this.tempFileName);
        bundle.putString("mergedFileName", this.mergedFileName);
        bundle.putString("audioVideoFileName", this.audioVideoFileName);
        bundle.putString("newfile", outputPath);
        bundle.putString("tempoFileName", this.tempoFileName);
        bundle.putBoolean("shouldTrim", shouldTrim);
        bundle.putBoolean("doAddSpeed", doAddSpeed);
        bundle.putDouble("startMs", startMs);
        bundle.putInt("wallpaperId", wallpaperId);
        bundle.putDouble("endMs", endMs);
        bundle.putDouble("speedVarFfmpeg", tempoFactor);
        intent.putExtras(bundle);
        releasePlayer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Maps the seekbar value to a preview rate and a separate tempo for the service, then reloads
     * the preview to apply the rate. speedFactor = value × 0.02 and tempoFactor = 2 − speedFactor,
     * floored at 0.5. Value 25 gives rate 0.5 and tempo 1.5; value 100 gives rate 2.0 and tempo 0,
     * clamped to 0.5.
     */
    private void applySpeed() {
        currentSpeedValue = speedSeekbar.getCurrentSpeedValue();
        speedFactor = currentSpeedValue * 0.02f;
        tempoFactor = 2 - speedFactor;
        // At exactly 50 the rate is set to 1.0. That branch is skipped whenever the tempo was
        // clamped, which happens only for values above 75.
        if (tempoFactor < 0.5f) tempoFactor = 0.5f;
        else if (currentSpeedValue == 50) speedFactor = 1.0f;
        if (currentSpeedValue != 50) {
            this.doAddSpeed = true;
        } else {
            this.doAddSpeed = false;
        }
        // Reloading the URI supplies a fresh prepare callback, where the new rate is applied to
        // the player once it is ready.
        editVideoView.setVideoUri(videoUri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer player) {
                player.start();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // An IllegalStateException from the player is swallowed, leaving playback
                    // running without the new rate.
                    try {
                        PlaybackParams playbackParams = editVideoView.getPlayer().getPlaybackParams();
                        playbackParams.setSpeed(speedFactor);
                        editVideoView.getPlayer().setPlaybackParams(playbackParams);
                    } catch (IllegalStateException ex) {
                    }
                } else {
                    Toast.makeText(context, "Speed not supported!", Toast.LENGTH_SHORT).show();
                }
            }
        }, playCallback);

    }
}
