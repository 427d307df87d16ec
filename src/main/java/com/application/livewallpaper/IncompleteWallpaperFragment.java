/*
 * Lists unfinished wallpapers from WallpaperRepository in a two-column grid, lets the user open
 * one for more editing, and lets them select several and delete them. The list is loaded on each
 * resume and on each local broadcast with the action "on_incomplete_wallpaper_saved". Each fetched
 * list passes through filterAvailable before it reaches the adapter, together with a click
 * listener that checks the video file in CheckFileTask and then starts EditVideoActivity. Deletion
 * runs in DeleteWallpapersTask: it splits the adapter's items by their selected flag, removes the
 * selected ones through deleteFiles, and hands the rest to refreshAfterDelete on the main thread.
 * The select, cancel, delete and back buttons switch between browse mode and selection mode, and
 * the host must be a MainActivity because its bottom bar is hidden on create and shown again on
 * detach.
 */
package com.application.livewallpaper;

import app.adapter.CheckableListAdapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.binding.FragmentIncompleteWallpapersBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.media.AppConstants;
import app.media.DialogHelper;
import app.media.WallpaperUtils;

import app.frames.WallpaperEntity;

import lorvemex.data.WallpaperRepository;

public class IncompleteWallpaperFragment extends Fragment {

    /**
     * Set in onCreateView and set back to null in onDestroyView, so getBinding returns null
     * outside that window.
     */
    private FragmentIncompleteWallpapersBinding binding = null;
    /**
     * Created once in onCreate; every fetch and every store deletion in this fragment goes through
     * this one instance.
     */
    private WallpaperRepository store;
    private RecyclerView recyclerView;
    private CheckableListAdapter adapter;
    private ProgressBar progressBar;
    private TextView cancelButton;
    private TextView selectButton;
    private TextView deleteButton;
    private ImageView backButton;
    private View emptyView;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Written only by the delete button's handler and read right after it is computed: true when
     * at least one adapter item is selected.
     */
    private boolean hasSelection;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so a broadcast reloads the
     * list only while a view exists.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadWallpapers();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity at creation and used later for the adapter, dialogs,
        // toasts, intents and LocalBroadcastManager.
        context = getActivity();
        store = new WallpaperRepository();
        ((MainActivity) getActivity()).hideBottomBar();
        // Built once per fragment instance, not in onCreateView, so the same adapter is attached
        // to each new RecyclerView when the view is recreated.
        adapter = new CheckableListAdapter(context);
    }

    /**
     * initialize fragment and its views
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentIncompleteWallpapersBinding.inflate(inflater, container, false);
        // One dialog is shared by the delete flow and the open-item flow; each flow shows it
        // before its task starts and dismisses it in the task's callback.
        progressDialog = new ProgressDialog(context);
        recyclerView = getBinding().incompleteWallpapersRecyclerView;
        recyclerView.setAdapter(adapter);
        cancelButton = getBinding().cancelBtn;
        selectButton = getBinding().editBtn;
        backButton = getBinding().backBtn;
        deleteButton = getBinding().deleteBtn;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    onDestroy();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty map replaces the adapter's selection map before resetSelectionMode also
                // clears the selection and turns selection mode off.
                adapter.setSelectedMap(new HashMap<>());
                resetSelectionMode();
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection mode starts only when the adapter holds at least one item; on an empty
                // list the click does nothing.
                if (adapter != null) {
                    if (adapter.getItems().size() > 0) {
                        selectButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.VISIBLE);
                        adapter.setSelectionMode(true);
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset on every click, then set at the first selected item found, where the scan
                // stops.
                hasSelection = false;
                List<WallpaperEntity> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        hasSelection = true;
                        break;
                    }
                }
                if (hasSelection) {
                    // The task gets the adapter's whole list, not only the selected entries, and
                    // does the split by isSelected itself.
                    WallpaperUtils.showProgress(progressDialog, getString(com.solidappsinc.turnlivewallpaper.R.string.deleting));
                    new DeleteWallpapersTask(adapter.getItems(), new DeleteCallback() {
                        @Override
                        public void onFinished(List<WallpaperEntity> remainingItems) {
                            // Runs from onPostExecute on the main thread, so the dialog and
                            // adapter are touched on the UI thread.
                            WallpaperUtils.dismissProgress(progressDialog);
                            refreshAfterDelete(remainingItems);
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // With nothing selected no task starts; only this toast is shown.
                    Toast.makeText(context, getString(com.solidappsinc.turnlivewallpaper.R.string.select_a_wallpaper), Toast.LENGTH_SHORT).show();
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = getBinding().progressBar;
        emptyView = getBinding().emptyView.getRoot();
        // Only the receiver is registered here; the first load happens in onResume, which follows
        // view creation.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver,
                new IntentFilter("on_incomplete_wallpaper_saved"));
        return getBinding().getRoot();
    }

    /**
     * Asks the store for unfinished wallpapers, filters them through filterAvailable, and passes a
     * new click listener to the adapter after each successful fetch.
     */
    private void loadWallpapers() {
        store.fetchUnfinished(new WallpaperRepository.ListCallback() {
            @Override
            public void onSuccess(List<WallpaperEntity> wallpapers) {
                adapter.setItems(filterAvailable(wallpapers));
                adapter.setListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // While any wallpaper service runs, opening an item is refused with an
                        // alert and no file check starts.
                        if (!WallpaperUtils.isAnyServiceRunning(context)) {
                            // The item is read by position at click time, so it comes from the
                            // list set by the latest load or delete.
                            WallpaperEntity item = adapter.getItem(position);
                            WallpaperUtils.showProgress(progressDialog, getString(R.string.please_wait));
                            // The existence check runs in CheckFileTask; exactly one of the
                            // callbacks below then runs on the main thread.
                            new CheckFileTask(context, item.getVideoPath(), new CheckCallback() {
                                @Override
                                public void onFailure() {
                                    WallpaperUtils.dismissProgress(progressDialog);
                                    // The screen may have been turned or left during the check.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Toast.makeText(context, getString(com.solidappsinc.turnlivewallpaper.R.string.file_not_found), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess() {
                                    WallpaperUtils.dismissProgress(progressDialog);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Passes source 3 with the entry's id, thumbnail path and
                                    // video path; the video path was just found to exist.
                                    Intent intent = new Intent(context, EditVideoActivity.class);
                                    intent.putExtra("source", 3);
                                    intent.putExtra("wallpaperId", item.getId());
                                    intent.putExtra("wallpaperThumbnail", item.getThumbnailPath());
                                    intent.putExtra("wallpaperVideo", item.getVideoPath());
                                    startActivity(intent);
                                }
                            }).execute();
                        } else {
                            DialogHelper.createAlertDialog(context,
                                    getString(com.solidappsinc.turnlivewallpaper.R.string.warning_title),
                                    getString(com.solidappsinc.turnlivewallpaper.R.string.warning_service_running),
                                    getString(com.solidappsinc.turnlivewallpaper.R.string.okay)).show();
                        }
                    }

                    // Long presses on an item do nothing.
                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                });
            }
        });
    }

    /**
     * Runs on the DeleteWallpapersTask worker thread. The removed entries are passed to
     * store.deleteAll first. Then, for each entry, its folder under incompleteThumbnailsDir (named
     * by id) is removed. Its thumbnail file is removed when the path is non-null and the file
     * exists.
     */
    private void deleteFiles(List<WallpaperEntity> wallpapers) {
        store.deleteAll(wallpapers);
        for (int i = 0; i < wallpapers.size(); i++) {
            // The folder path is incompleteThumbnailsDir with the id appended and no separator
            // added, so for id 7 it is that string followed by "7".
            WallpaperUtils.deleteRecursively(new File(AppConstants.incompleteThumbnailsDir + wallpapers.get(i).getId()));
            // The null check comes first because new File with a null String throws a
            // NullPointerException.
            if (wallpapers.get(i).getThumbnailPath() != null && new File(wallpapers.get(i).getThumbnailPath()).exists()) {
                new File(wallpapers.get(i).getThumbnailPath()).delete();
            }
        }
    }

    /**
     * Gets the unselected items from DeleteWallpapersTask on the main thread. Browse mode is
     * restored only when nothing remains; otherwise the screen stays in selection mode showing the
     * leftovers.
     */
    private void refreshAfterDelete(List<WallpaperEntity> remainingItems) {
        adapter.setItems(remainingItems);
        if (remainingItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            resetSelectionMode();
        }
    }

    /**
     * Restores browse mode: hides cancel and delete, shows select and back, clears the adapter's
     * selection and turns selection mode off. Used by the cancel button and when a delete leaves
     * the list empty.
     */
    private void resetSelectionMode() {
        cancelButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        selectButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        adapter.clearSelection();
        adapter.setSelectionMode(false);
    }

    /**
     * Clears every item's selected flag and returns only entries with a non-null video path.
     * Entries with a null path are left out. They are passed to store.deleteList only when no
     * wallpaper service is running. An empty input shows the empty view and returns an empty list.
     */
    private List<WallpaperEntity> filterAvailable(List<WallpaperEntity> wallpapers) {
        List<WallpaperEntity> deletedWallpapers = new ArrayList<>();
        List<WallpaperEntity> validWallpapers = new ArrayList<>();
        // On an empty fetch the empty view shows and neither the loop nor any store call runs.
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < wallpapers.size(); i++) {
                WallpaperEntity current = wallpapers.get(i);
                // Every fetched item starts unselected, so a reload drops earlier selection flags
                // on these objects.
                current.setSelected(false);
                // The service check is made for each item. Example: paths [a, null, b] with no
                // service running keep a and b and pass the null entry to deleteList; with a
                // service running, the null entry is neither kept nor deleted.
                if (current.getVideoPath() == null && !WallpaperUtils.isAnyServiceRunning(context)) {
                    deletedWallpapers.add(current);
                    deleteItemFiles(current);
                } else if (current.getVideoPath() != null) {
                    validWallpapers.add(current);
                }
            }
            // The empty view follows the kept entries, not the fetched ones, so it still shows
            // when every fetched entry has a null path.
            if (validWallpapers.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (deletedWallpapers.size() != 0) {
                // The store callback only hides the progress bar; the entity it receives is not
                // used.
                store.deleteList(deletedWallpapers, new WallpaperRepository.ItemCallback() {
                    @Override
                    public void onItem(WallpaperEntity entity) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
        // Hidden on every path, including the empty list. This happens before any deleteList
        // callback arrives.
        progressBar.setVisibility(View.GONE);
        return validWallpapers;
    }

    /**
     * Deletes the video file and then the thumbnail file, each only if it exists; both steps
     * depend on a non-null video path.
     */
    private void deleteItemFiles(WallpaperEntity item) {
        if (item.getVideoPath() != null) {
            File video = new File(item.getVideoPath());
            File thumb = new File(item.getThumbnailPath());
            if (video.exists()) {
                video.delete();
            }
            if (thumb.exists()) {
                thumb.delete();
            }
        }
    }

    /**
     * Checks on a worker thread that the path is non-null and names an existing file, then calls
     * onSuccess or onFailure from onPostExecute on the main thread.
     */
    public class CheckFileTask extends AsyncTask<Void, Void, Boolean> {

        private CheckCallback callback;
        private String filePath;

        public CheckFileTask(Context context, String videoPath, CheckCallback callback) {
            this.filePath = videoPath;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void[] objects) {
            // A null path counts as missing, so onFailure runs instead of new File throwing.
            if (filePath != null && new File(filePath).exists()) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean exists) {
            super.onPostExecute(exists);
            // doInBackground returns only true or false, so unboxing exists here cannot meet null.
            if (exists) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Splits the given list by isSelected on a worker thread, runs deleteFiles on the selected
     * part there, and delivers the unselected part to the callback on the main thread.
     */
    private class DeleteWallpapersTask extends AsyncTask<Void, Void, List<WallpaperEntity>> {

        private List<WallpaperEntity> items;
        private DeleteCallback callback;

        private DeleteWallpapersTask(List<WallpaperEntity> items, DeleteCallback callback) {
            this.items = items;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<WallpaperEntity> doInBackground(Void[] objects) {
            List<WallpaperEntity> deleteList = new ArrayList<>();
            List<WallpaperEntity> remainingList = new ArrayList<>();
            // Order is kept in both lists: items [A selected, B, C selected] delete A and C and
            // return [B].
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    deleteList.add(items.get(i));
                } else {
                    remainingList.add(items.get(i));
                }
            }
            // Store deletion and file removal both finish on this worker thread, before
            // onPostExecute runs.
            deleteFiles(deleteList);
            return remainingList;
        }

        @Override
        protected void onPostExecute(List<WallpaperEntity> result) {
            super.onPostExecute(result);
            // Runs on the main thread, where the callback dismisses the dialog and refreshes the
            // adapter.
            callback.onFinished(result);
        }
    }

    /**
     * Result of CheckFileTask; each task calls exactly one of these methods, on the main thread.
     */
    private interface CheckCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Receives only the items that were not selected.
     */
    private interface DeleteCallback {
        void onFinished(List<WallpaperEntity> result);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the selection map of the adapter, which outlives the view, so a recreated view
        // does not start with old selections.
        adapter.setSelectedMap(new HashMap<>());
        // Matches the register in onCreateView; after this no broadcast reloads the list.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        // getBinding returns null from here until the next onCreateView.
        binding = null;
    }

    /**
     * Shows the bottom bar hidden in onCreate, while the host activity is still reachable.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).showBottomBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, which also covers the first
        // load after onCreateView.
        loadWallpapers();
    }

    /**
     * Null before onCreateView and after onDestroyView.
     */
    public FragmentIncompleteWallpapersBinding getBinding() {
        return binding;
    }
}
