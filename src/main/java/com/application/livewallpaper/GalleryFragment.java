/*
 * Shows the user's saved wallpapers together with remote category lists, in a still or live mode
 * held in MainActivity.isStill. loadAlbums gathers the saved wallpapers into one album, and
 * loadWallpapers passes it to showAlbum. showAlbum puts it in the WallpaperStore and starts a
 * WallpaperListTask whose result fills in the remaining categories. The store's entry under key
 * -1000 is the saved album, and its size is passed to the adapter with every list. A local
 * broadcast rebuilds only that album after a save, and the clear dialog's callbacks come back to
 * this fragment as its ClearListener.
 */
package com.application.livewallpaper;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.CategoryListAdapter;
import app.frames.WallpaperCategory;
import app.frames.WallpaperEntity;
import app.frames.BaseWallpaper;
import app.media.AppConstants;
import app.media.WallpaperUtils;
import wallpaper.WallpaperStore;
import app.task.WallpaperListTask;

import com.application.livewallpaper.binding.FragmentGalleryBinding;
import com.google.gson.Gson;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lorvemex.Alarm.AlarmScheduler;
import lorvemex.cache.WeatherWallpaperController;
import lorvemex.cache.WifiWallpaperController;
import lorvemex.cache.RandomWallpaperController;
import lorvemex.data.RandomEntity;
import lorvemex.data.WallpaperRepository;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;

public class GalleryFragment extends Fragment implements ItemActionListener, ConfirmDialogFragment.ClearListener {

    /**
     * Set in onCreateView and nulled in onDestroyView; the view fields below are read from it.
     */
    FragmentGalleryBinding binding = null;

    private RecyclerView recyclerView;
    private TextView titleText;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private ImageView modeButton;
    private ImageView clearButton;
    private RelativeLayout emptyView;
    /**
     * Created together with the view and used by onCancel to show and dismiss the clearing
     * progress.
     */
    private ProgressDialog progressDialog;

    /**
     * The album whose see-all was tapped last; onSeeAllClicked may rename it.
     */
    private WallpaperCategory currentAlbum;
    private File wallpaperDir;
    private WallpaperStore store;
    private WallpaperRepository localLoader;
    /**
     * These loaders are replaced with fresh instances on every loadAlbums call.
     */
    RandomWallpaperController randomLoader;
    WeatherWallpaperController weatherLoader;
    WifiWallpaperController wifiLoader;

    /**
     * The latest remote list task. Refresh skips a second load while it runs, and the mode button
     * shows a toast instead of the dialog.
     */
    private WallpaperListTask loadTask;
    private CategoryListAdapter adapter;
    Context context;

    /**
     * Fires on the local "on_wallpaper_saved" broadcast and rebuilds only the saved album. It
     * stores the album under -1000, so the cached remote categories are kept.
     */
    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAlbums(new OnAlbumReady() {
                @Override
                public void onLoaded(WallpaperCategory album) {
                    GalleryFragment.this.store.getItemMap().put(-1000, album);
                    GalleryFragment.this.adapter.setAlbums(GalleryFragment.this.store.getItems(), GalleryFragment.this.store.getItemMap().get(-1000).getWallpapers().size());
                }
            });
        }
    };

    private void setupRefresh() {
        // If a task is running, the gesture just ends without a second load; a finished task, or
        // no task at all, starts reload. A task that is still PENDING matches neither branch, so
        // the indicator is left as it is.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadTask != null) {
                    if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        refreshLayout.setRefreshing(false);
                    } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        reload();
                    }
                } else {
                    reload();
                }
            }
        });
    }

    /**
     * Each missing folder is created along with its parents; the result of mkdirs is not checked.
     */
    private void createDirectories() {
        File dir;

        dir = new File(AppConstants.wallpaperVideosDir);

        if (!dir.exists()) dir.mkdirs();
        dir = new File(AppConstants.wallpapersAppDir);

        if (!dir.exists()) dir.mkdirs();
        dir = new File(AppConstants.tempImagesDir);

        if (!dir.exists()) dir.mkdirs();
        dir = new File(AppConstants.tempFolderDir);

        if (!dir.exists()) dir.mkdirs();
    }

    /**
     * Reads through getBinding() rather than the parameter; both are the same object when called
     * from onCreateView.
     */
    private void bindViews(FragmentGalleryBinding binding) {
        recyclerView = getBinding().galleryRecyclerView;
        titleText = getBinding().txtGalleryTitle;
        progressBar = getBinding().galleryProgBar;
        refreshLayout = getBinding().swiperefresh;
        modeButton = getBinding().switchlWallpaperTypeBtn;
        clearButton = getBinding().cancelWallpaper;
        emptyView = getBinding().reload;
    }

    private void setupRecycler() {
        // The adapter is created here but attached to the recycler only once an album is ready, in
        // showAlbum or in the setupView callback.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new CategoryListAdapter(getLayoutInflater(), context);
    }

    private void hideEmptyView() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the saved album at once with the default items, then starts the remote list task to
     * fill in the rest. After addItem the store must hold an entry under -1000, because its size
     * is read both here and in the callback.
     */
    private void showAlbum(WallpaperCategory album) {
        store.addItem(album);
        store.setPosition(store.getPosition());
        adapter.setAlbums(store.getDefaultItems(), store.getItemMap().get(-1000).getWallpapers().size());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The mode is read when the task is built, so a later mode switch needs a new task; the
        // mode dialog starts one through loadWallpapers.
        loadTask = new WallpaperListTask(context, ((MainActivity) getActivity()).isStill, new WallpaperListTask.ListCallback() {
            @Override
            public void onResult(String result, ArrayList<WallpaperCategory> categories) {
                // On success the list is rebuilt: putItems gets an empty list, then the fetched
                // categories are added, and the position becomes the first category's wallpaper
                // count. With no categories, the position is not changed.
                if (result.equals("task_success")) {
                    refreshLayout.setRefreshing(false);
                    store.putItems(new ArrayList());
                    if (categories.size() > 0) {
                        store.addItems(categories);
                        store.setPosition(categories.get(0).getWallpapers().size());
                    }
                    adapter.setListener(GalleryFragment.this);
                    adapter.setAlbums(store.getItems(), store.getItemMap().get(-1000).getWallpapers().size());
                    recyclerView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                } else if (result.equals("no_conn")) {
                    refreshLayout.setRefreshing(false);
                    showEmptyView();
                    store.removeAllExceptDefault();
                    store.setPosition(5);
                    adapter.setAlbums(store.getItems(), store.getItemMap().get(-1000).getWallpapers().size());
                }
            }
        });

        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showClearDialog(View view) {
        // This fragment is the dialog's ClearListener, so the dialog's taps come back to onConfirm
        // and onCancel below.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setClearListener(GalleryFragment.this);
        dialog.showClearConfirm(getActivity().getSupportFragmentManager());
    }

    private void onEmptyClick(View view) {
        // Tapping the empty view hides it and retries the full load with the progress bar showing.
        hideEmptyView();
        showProgress();
        loadWallpapers();
    }

    private void setupView() {

        // Folders are created before any load starts, and the recycler and adapter are set up
        // before loading, because the load callbacks use them.
        createDirectories();

        // Paired with the unregister calls in onDestroyView, onDestroy and onDetach.
        // LocalBroadcastManager ignores an unregister for a receiver that is not registered.
        LocalBroadcastManager.getInstance(context).registerReceiver(saveReceiver, new IntentFilter("on_wallpaper_saved"));
        updateTitle();
        setupPickerButton();
        clearButton.setOnClickListener(view -> showClearDialog(view));

        wallpaperDir = new File(AppConstants.wallpaperVideosDir);
        if (!wallpaperDir.exists()) wallpaperDir.mkdirs();

        setupRecycler();
        setupRefresh();

        // An empty store, or one holding only the saved album under -1000, gets a full load. With
        // more entries, the remote categories are reused and only the saved album is rebuilt; for
        // example, a store holding -1000 plus two categories skips the remote task. A single entry
        // under any other key starts no load.
        if (store.getItemMap().size() == 0) {
            loadWallpapers();
        } else if (store.getItemMap().size() > 0) {
            if (store.getItemMap().size() == 1) {
                if (store.getItemMap().get(-1000) != null) {
                    loadWallpapers();
                }
            } else {
                loadAlbums(new OnAlbumReady() {
                    @Override
                    public void onLoaded(WallpaperCategory album) {

                        GalleryFragment.this.store.addItem(album);
                        GalleryFragment.this.adapter.setAlbums(GalleryFragment.this.store.getItems(), store.getItemMap().get(-1000).getWallpapers().size());
                        GalleryFragment.this.recyclerView.setAdapter(GalleryFragment.this.adapter);
                        GalleryFragment.this.adapter.setListener(GalleryFragment.this);
                        GalleryFragment.this.progressBar.setVisibility(View.GONE);
                        setupPickerButton();
                    }
                });
            }
        }
    }

    private void setupEmptyClick() {
        emptyView.setOnClickListener(view -> onEmptyClick(view));
    }

    /**
     * Hides the progress bar and the refresh indicator so that only the retry view shows.
     */
    private void showEmptyView() {

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The isStill flag on the activity selects the mode: true means still wallpapers, false means
     * live ones.
     */
    private void updateTitle() {

        boolean isStill = ((MainActivity) getActivity()).isStill;

        if (isStill) titleText.setText(R.string.still_wallpaper);
        else {
            titleText.setText(R.string.live_wallpaper);
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Newest first, by getDateTime narrowed to int. The list is raw, so every element must be a
     * BaseWallpaper, or the comparator throws ClassCastException.
     */
    final void sortItems(List items) {
        Collections.sort(items, new Comparator<BaseWallpaper>() {
            @Override
            public int compare(BaseWallpaper o1, BaseWallpaper o2) {
                return Integer.valueOf((int) o2.getDateTime()).compareTo((int) o1.getDateTime());
            }
        });
    }

    private void setupPickerButton() {

        // While a remote load is running, the mode dialog is not offered and the user gets a toast
        // instead.
        modeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    Toast.makeText(context, "Fetching wallpapers, please wait", Toast.LENGTH_SHORT).show();
                } else {
                    String[] choices = getResources().getStringArray(R.array.still_live_wallpapers);
                    String dialogMsg = "";

                    WallpaperUtils.showSingleChoiceDialog(context, choices, dialogMsg, getLayoutInflater(), new WallpaperUtils.ItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Index 0 switches to live and index 1 to still. A choice that matches
                            // the current mode does nothing. Otherwise any running task is
                            // cancelled, the flag is flipped, the title updated and everything
                            // reloaded; for example, in still mode choosing 0 sets isStill to
                            // false and calls loadWallpapers.
                            switch (index) {
                                case 0:
                                    boolean isStill = ((MainActivity) getActivity()).isStill;
                                    if (isStill) {
                                        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                            loadTask.cancel(true);
                                        }
                                        showProgress();
                                        ((MainActivity) getActivity()).isStill = false;
                                        updateTitle();
                                        hideEmptyView();
                                        loadWallpapers();
                                    }
                                    break;
                                case 1:
                                    boolean alreadyStill = ((MainActivity) getActivity()).isStill;
                                    if (!alreadyStill) {
                                        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                            loadTask.cancel(true);
                                        }
                                        showProgress();
                                        ((MainActivity) getActivity()).isStill = true;
                                        updateTitle();
                                        hideEmptyView();
                                        loadWallpapers();
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Called on every resume so the bottom bar marks the gallery as the current tab and clears the
     * other two.
     */
    public void selectGalleryTab() {

        ((MainActivity) getActivity()).showBottomBar();
        ((MainActivity) getActivity()).navGallery.setSelected(true);
        ((MainActivity) getActivity()).navWallpaperMaker.setSelected(false);
        ((MainActivity) getActivity()).navConnectPc.setSelected(false);
    }

    public FragmentGalleryBinding getBinding() {
        return binding;
    }

    /**
     * Full load: the saved album is built first, then showAlbum shows it and starts the remote
     * task.
     */
    public void loadWallpapers() {

        loadAlbums(new OnAlbumReady() {
            @Override
            public void onLoaded(WallpaperCategory album) {
                showAlbum(album);
            }
        });
    }

    // Gathers the saved wallpapers of every kind into a single album
    public void loadAlbums(OnAlbumReady onAlbumReady) {
        // Shared by all nested callbacks below. In still mode only the local list is used. In live
        // mode the weather, random and wifi loaders run one after another. The album is sorted
        // and delivered only after the last one answers, so onAlbumReady never fires if any of
        // them fails to call back. Each call also replaces the four loader fields with fresh
        // instances.
        ArrayList wallpapers = new ArrayList();
        localLoader = new WallpaperRepository();
        weatherLoader = new WeatherWallpaperController();
        randomLoader = new RandomWallpaperController();
        wifiLoader = new WifiWallpaperController();

        // Saved entries are added to the list first; in still mode they are its only source.
        localLoader.fetchFinished(new WallpaperRepository.ListCallback() {
            @Override
            public void onSuccess(List<WallpaperEntity> list) {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        wallpapers.add(list.get(i));
                    }
                }
                // The mode is read when the local list arrives, not when loadAlbums was called.
                if (((MainActivity) getActivity()).isStill) {
                    sortItems(wallpapers);
                    onAlbumReady.onLoaded(WallpaperCategory.createCustom(wallpapers, context.getString(R.string.my_wallpapers)));
                } else {
                    // Each loader starts only inside the previous loader's callback, so results
                    // are appended in the order weather, random, wifi before the sort.
                    weatherLoader.loadList(new WeatherWallpaperController.ListSuccessCallback() {
                        public void onSuccess(List<WeatherEntity> list) {
                            for (int i = 0; i < list.size(); i++) {
                                wallpapers.add(list.get(i));
                            }
                            randomLoader.loadList(new RandomWallpaperController.ListCallback() {
                                @Override
                                public void onListLoaded(RandomEntity entity, List<RandomEntity> randomWallpapers) {
                                    for (int i = 0; i < randomWallpapers.size(); i++) {
                                        wallpapers.add(randomWallpapers.get(i));
                                    }
                                    wifiLoader.loadList(context, new WifiWallpaperController.ListSuccessCallback() {
                                        @Override
                                        public void onSuccess(List<WifiEntity> list) {

                                            for (int i = 0; i < list.size(); i++) {
                                                wallpapers.add(list.get(i));
                                            }
                                            // Sorting by time mixes the four kinds together, so
                                            // the order in which they were appended is not kept.
                                            sortItems(wallpapers);
                                            onAlbumReady.onLoaded(WallpaperCategory.createCustom(wallpapers, context.getString(R.string.my_wallpapers)));
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Used by pull-to-refresh; unlike onEmptyClick, it doesn't show the progress bar.
     */
    public void reload() {
        hideEmptyView();
        loadWallpapers();
    }


    /**
     * Reached from the dialog's positive button, which is the layout's cancel button; it only
     * closes the dialog.
     */
    @Override
    public void onConfirm(ConfirmDialogFragment dialog) {
        dialog.dismiss();
    }


    /**
     * Reached from the dialog's secondary button, labelled clear. On levels below M the clearing
     * progress always shows; from M on it shows only if the app may write system settings. The
     * dialog is dismissed at once, while the progress is dismissed and the list refreshed only
     * when checkLocationThenRun reports onFinish.
     */
    @Override
    public void onCancel(ConfirmDialogFragment dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                WallpaperUtils.showProgress(progressDialog, getString(R.string.clearing_wallpaper));
            }
        } else {
            WallpaperUtils.showProgress(progressDialog, getString(R.string.clearing_wallpaper));
        }

        AlarmScheduler.checkLocationThenRun(context, getActivity(), new OnFinishListener() {
            @Override
            public void onFinish() {
                WallpaperUtils.dismissProgress(progressDialog);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.dismiss();
    }

    @Override
    public void onItemLongPressed(View view, int position) {

    }

    /**
     * The first row is given the my_wallpapers name before the see-all screen opens; the name is
     * changed on the adapter's own album object.
     */
    @Override
    public void onSeeAllClicked(View view, int position) {
        currentAlbum = adapter.getAlbums().get(position);
        if (position == 0) {
            currentAlbum.setName(getString(R.string.my_wallpapers));
        }
        ((MainActivity) getActivity()).showSeeAllFragment(currentAlbum.getCategoryId(), currentAlbum.getName());
    }

    @Override
    public void onWallpaperClicked(View view, int position, List<BaseWallpaper> items, int categoryId) {
        // The items are copied so that dropping the placeholder leaves the caller's list
        // untouched. items must be non-empty, because its first element is read.
        List list = new ArrayList(items);

        // An item with id -1 at the head is a placeholder. Dropping it shifts the rest by one, so
        // position is reduced to match; for example, 3 becomes 2.
        if (items.get(0).getId() == -1) {
            list.remove(0);
            position--;
        }

        // The list goes to the pager as a Gson JSON string, together with the adjusted position
        // and the current mode.
        String json = new Gson().toJson(list);
        ((MainActivity) getActivity()).
                openViewPager(false, categoryId, GalleryFragment.this, json, position, ((MainActivity) getActivity()).isStill);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store comes from WallpaperStore.getInstance(); setupView reads its map to decide how
        // much to load.
        store = WallpaperStore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGalleryBinding.inflate(inflater, container, false);
        // context must be set before setupView, which uses it for the receiver, the recycler and
        // the loads. Views are bound before setupView for the same reason.
        context = getActivity();
        progressDialog = new ProgressDialog(context);
        bindViews(getBinding());
        setupView();
        setupEmptyClick();
        return getBinding().getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any remote load that is still running.
        if (loadTask != null) loadTask.cancel(true);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(saveReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(saveReceiver);
        if (loadTask != null) loadTask.cancel(true);
        // Nulling the binding releases the view tree. The view fields bound from it still point at
        // the old views until the next onCreateView.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(saveReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        selectGalleryTab();
        // Refreshes rows that may have changed while another screen was shown.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Receives the single album that loadAlbums builds from the saved entries.
     */
    interface OnAlbumReady {
        void onLoaded(WallpaperCategory category);
    }

    /**
     * Passed to AlarmScheduler.checkLocationThenRun so that the clearing progress can be closed
     * when that work ends.
     */
    public interface OnFinishListener {
        void onFinish();
    }

}
