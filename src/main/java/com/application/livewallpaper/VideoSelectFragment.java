/*
 * Lets the user pick a local video from a three-column grid, then opens an editor activity with it
 * if its length is in range. A storage permission request is made when the view is created. Only
 * when it reports success does the code start a background scan and wire up the Next and Cancel
 * buttons. The scan keeps videos with a positive duration and hands them back on the main thread
 * to fill the grid. The adapter is created in the scan task's constructor, before the buttons are
 * wired, and is shared by the grid, the Next handler and openEditor.
 */
package com.application.livewallpaper;

import app.adapter.VideoAdapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.binding.VideosBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.frames.SettingsItem;

import app.media.DialogHelper;
import app.media.PermissionHelper;
import app.media.VideoProcessor;

public class VideoSelectFragment extends Fragment {
    // UI components
    private RecyclerView recyclerView;
    /**
     * Assigned by the VideoLoadTask constructor, not here; the Next handler and openEditor read
     * the chosen path from it.
     */
    private VideoAdapter adapter;
    private Context context;
    private View emptyView;
    private ProgressBar progressBar;
    private TextView backButton;
    private TextView nextButton;

    // Data binding
    VideosBinding binding = null;

    /**
     * Hides the host's bottom bar while the picker is attached; onDetach shows it again. Both
     * casts require the host to be MainActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).hideBottomBar();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; its root is returned at the end of this
        // method.
        binding = VideosBinding.inflate(inflater, container, false);

        // Request storage permission and handle result
        PermissionHelper.requestStoragePermission(getActivity(), context = getContext(), false, new PermissionHelper.ResultListener() {
            @Override
            public void onResult(String result) {
                // Only the exact result "task_success" counts as granted; any other result shows a
                // toast, and no scan, buttons or layout manager are set up.
                if (result.equals("task_success")) {
                    // Initialize components
                    context = getContext();
                    // The progress bar stays visible until the scan delivers its list.
                    progressBar = getBinding().progressBar;

                    // Load videos asynchronously
                    new VideoLoadTask(context, new VideosLoadedListener() {
                        @Override
                        public void onVideosLoaded(List<SettingsItem> videos) {
                            // The picker may have been left before the scan ended.
                            if (getActivity() == null) {
                                return;
                            }
                            progressBar.setVisibility(View.GONE);
                            showVideos(videos);
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    emptyView = getBinding().emptyView.getRoot();
                    nextButton = getBinding().doneBtn;
                    // An empty selected path means nothing is chosen, and the click does nothing.
                    nextButton.setOnClickListener((v) -> {
                        // Handle video selection and navigation
                        if (!adapter.getSelectedVideoPath().equals("")) {
                            File file = new File(adapter.getSelectedVideoPath());
                            if (file.exists()) {
                                // Check video duration
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                try {
                                    // Any failure here or in reading the duration ends in the
                                    // RuntimeException handler below.
                                    mediaMetadataRetriever.setDataSource(context, Uri.fromFile(new File(adapter.getSelectedVideoPath())));

                                    // Duration comes back in milliseconds as a string. For
                                    // example, 2500 is under 3000 and gives the minimum warning,
                                    // 400000 is over 300000 and gives the maximum warning, and
                                    // 60000 opens the editor. A null value makes Long.parseLong
                                    // throw NumberFormatException, which is caught below as a
                                    // RuntimeException.
                                    String durationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    // Video duration validation
                                    if (Long.parseLong(durationString) < 3000) {
                                        DialogHelper.createAlertDialog(context, getString(R.string.warning_title), getString(R.string.warning_video_minimum), getString(R.string.okay)).show();
                                    } else if (Long.parseLong(durationString) > 300000) {
                                        DialogHelper.createAlertDialog(context, getString(R.string.warning_title), getString(R.string.warning_video_maximmum), getString(R.string.okay)).show();
                                    } else {
                                        openEditor();
                                    }
                                } catch (RuntimeException e) {
                                    Toast.makeText(context, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                                } finally {
                                    // Runs on every path so the retriever is released even after a
                                    // failed read.
                                    try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    backButton = getBinding().cancelBtn;
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel simply delegates to the activity's back handling.
                            getActivity().onBackPressed();
                        }
                    });

                    recyclerView = getBinding().videosRecyclerView;
                    // Three columns per row.
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                } else {
                    Toast.makeText(context, "Permission required! ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so it does not hold on to the destroyed view hierarchy.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).showBottomBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // AsyncTask for loading videos asynchronously
    class VideoLoadTask extends AsyncTask<Void, Void, List<SettingsItem>> {
        private Context context;
        private List<String> paths;
        private List<SettingsItem> videos;
        private VideosLoadedListener listener;

        /**
         * Building a task replaces the fragment's adapter with a new, empty one. The grid only
         * gets it in showVideos.
         */
        public VideoLoadTask(Context context, VideosLoadedListener listener) {
            this.context = context;
            this.listener = listener;
            adapter = new VideoAdapter(context);
            paths = new ArrayList<>();
            videos = new ArrayList<>();
        }

        @Override
        protected List<SettingsItem> doInBackground(Void... voids) {
            // Paths are copied into this task's own list before being examined one by one.
            List<String> list = VideoProcessor.getVideoPaths(context);
            paths.addAll(list);

            for (int i = 0; i < paths.size(); i++) {
                SettingsItem item = new SettingsItem();
                // Each path is parsed as a Uri to read its duration in milliseconds.
                double duration = VideoProcessor.getVideoDurationFromUri(Uri.parse(paths.get(i)), context);

                // Videos whose duration is zero or less are skipped. For example, 95000 ms becomes
                // 95 seconds, which is formatted and stored with setPath, while the file path
                // itself goes into setSummary.
                if (duration > 0) {
                    item.setPath(VideoProcessor.formatDuration(((int) (duration / 1000))));
                    item.setSummary(paths.get(i));
                    videos.add(item);
                }
            }

            return videos;
        }

        @Override
        protected void onPostExecute(List<SettingsItem> videos) {
            super.onPostExecute(videos);
            listener.onVideosLoaded(videos);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Show videos in RecyclerView
    private void showVideos(List<SettingsItem> videos) {
        // The adapter is attached only here, after the scan, together with its items.
        recyclerView.setAdapter(adapter);
        adapter.setItems(videos);

        // With no videos, the empty view is shown and the Next text is greyed. The button keeps
        // its click handler, which does nothing while no path is selected.
        if (adapter.getItems().size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            nextButton.setTextColor(getResources().getColor(R.color.grey));
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    // Open video editor
    private void openEditor() {
        Intent intent = new Intent(context, EditVideoActivity.class);
        Bundle bundle = new Bundle();
        // The editor receives a source code of 4 and the chosen file path under "vidPath".
        bundle.putInt("source", 4);
        bundle.putString("vidPath", adapter.getSelectedVideoPath());
        intent.putExtras(bundle);
        // After the editor starts, the back stack is popped up to and including the entry named
        // "fragVideo".
        startActivity(intent);
        ((MainActivity) context).getSupportFragmentManager().popBackStack("fragVideo", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    public VideosBinding getBinding() {
        return binding;
    }

    // Interface for callback after videos are loaded
    private interface VideosLoadedListener {
        /**
         * Called from onPostExecute with the filtered list, which may be empty.
         */
        void onVideosLoaded(List<SettingsItem> videos);
    }
}
