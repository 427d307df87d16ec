/*
 * Shows every wallpaper of one category in a two-column grid, either the locally stored "my
 * wallpapers" set (category -1000, read from the shared WallpaperStore) or pages fetched from the
 * server. Category id, name and still/live mode are copied from MainActivity when the view is
 * created. Server pages are fetched by PageLoadTask and merged by addWallpapers, coordinated
 * through the shared page, hasNextPage and loading fields. For the local category a selection mode
 * lets the user mark items; DeleteTask removes the marked ones off the main thread and
 * updateAfterDelete rewrites the adapter and the cached category.
 */
package com.application.livewallpaper;

import app.adapter.WallpaperAdapter;
import app.frames.WallpaperCategory;
import app.frames.WallpaperEntity;
import app.frames.BaseWallpaper;
import app.media.WallpaperUtils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wallpaper.WallpaperStore;

import com.application.livewallpaper.binding.SeeAllBinding;
import com.google.gson.Gson;
import com.solidappsinc.turnlivewallpaper.R;

import app.network.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lorvemex.LorveMexServices.WifiListenerForegroundService;
import lorvemex.cache.WeatherWallpaperController;
import lorvemex.cache.WifiWallpaperController;
import lorvemex.cache.RandomWallpaperController;
import lorvemex.data.RandomEntity;
import lorvemex.data.WallpaperRepository;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;

public class SeeAllFragment extends Fragment implements ItemActionListener, ConfirmDialogFragment.DeleteListener {
    /**
     * Paging state shared by the scroll listener, PageLoadTask and addWallpapers: page is the next
     * page to request and hasNextPage whether the server said more exist.
     */
    public boolean hasNextPage = false;
    public RecyclerView recyclerView;
    /**
     * True between a PageLoadTask's onPreExecute and onPostExecute, so a second bottom-of-list
     * scroll cannot start an overlapping request.
     */
    public boolean loading;
    public ImageView backButton;
    public List<BaseWallpaper> wallpapers;
    public WallpaperAdapter adapter;
    public int categoryId;
    public int page;
    public String categoryName;
    SeeAllBinding binding = null;
    /**
     * Sent to the server as type "still" or "live" and passed on to the viewer, so paging and
     * viewing stay in the same mode.
     */
    private boolean isStill;
    private TextView titleView;
    private View emptyView;
    private ProgressBar loadingProgress;
    /**
     * Process-wide store keyed by category id; addWallpapers and updateAfterDelete write the
     * merged list back so other screens see the same items.
     */
    private WallpaperStore categoryCache;
    private TextView selectButton;
    private TextView deleteButton;
    private TextView cancelButton;
    private Context context;
    private ProgressDialog progressDialog;
    private WeatherWallpaperController weatherStore;
    private WifiWallpaperController wifiStore;
    private RandomWallpaperController randomStore;
    private WallpaperRepository localStore;

    /**
     * Builds the pinned local category under the fixed id -1000 with its name from resources;
     * updateAfterDelete uses it to replace the cached entry after a delete.
     */
    public static WallpaperCategory createMyWallpapersCategory(List<BaseWallpaper> items, Context context) {
        WallpaperCategory category = new WallpaperCategory();
        category.setName(context.getString(R.string.my_wallpapers));
        category.setWallpapers(items);
        category.setCategoryId(-1000);
        category.setPinned(true);
        return category;
    }

    @Override
    public void onItemLongPressed(View view, int position) {
    }

    /**
     * Hides the activity's bottom bar while this screen is attached; onDetach shows it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).hideBottomBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding lives only between here and onDestroyView, so every view reference below is
        // taken from this inflation.
        binding = SeeAllBinding.inflate(inflater, container, false);
        context = getActivity();
        categoryCache = WallpaperStore.getInstance();
        localStore = new WallpaperRepository();
        randomStore = new RandomWallpaperController();
        weatherStore = new WeatherWallpaperController();
        wifiStore = new WifiWallpaperController();

        emptyView = getBinding().emptyView.getRoot();
        loadingProgress = getBinding().seeAllProgressBar;
        progressDialog = new ProgressDialog(context);
        wallpapers = new ArrayList<BaseWallpaper>();
        // Paging restarts from page 0 each time the view is recreated; the first request in
        // loadFromServer always asks for 0.
        page = 0;
        // Mode, category id and name are read from MainActivity at this moment, so they must be
        // set there before this fragment is shown.
        isStill = ((MainActivity) getActivity()).isStill;
        categoryId = ((MainActivity) getActivity()).categoryId;
        categoryName = ((MainActivity) getActivity()).categoryName;
        bindViews(getBinding());
        // Passes this fragment as the listener, so item clicks arrive in onWallpaperClicked.
        adapter = new WallpaperAdapter(getLayoutInflater(), getContext(), this);
        adapter.replaceItems(wallpapers);
        recyclerView.setAdapter(adapter);
        // -1000 is the local "my wallpapers" category, everything else comes from the server
        if (categoryId == -1000) {
            loadingProgress.setVisibility(View.INVISIBLE);
            loadCachedWallpapers();
        } else {
            loadFromServer();
        }
        // For the local category this undoes the empty view that loadCachedWallpapers always
        // shows; for server categories the page callback cannot have run yet, as it is delivered
        // on this same main thread after this method returns.
        if (adapter.getSelectedItems().size() > 0) {
            showContent();
        }
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so it does not outlive the view; getBinding returns null from here on.
        binding = null;
    }

    /**
     * Restores the bottom bar hidden in onCreate.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).showBottomBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws all cells on return, for example after coming back from the viewer opened by
            // onWallpaperClicked.
            adapter.notifyDataSetChanged();
        }
    }

    public SeeAllBinding getBinding() {
        return binding;
    }

    /**
     * Wires the header buttons and grid from the given binding; it must run before anything
     * touches recyclerView or the buttons, which onCreateView ensures by calling it before setting
     * the adapter.
     */
    public void bindViews(SeeAllBinding seeAllBinding) {
        titleView = seeAllBinding.txtTitle;
        if (categoryName != null) {
            titleView.setText(categoryName);
        }
        backButton = seeAllBinding.toGallertBtn;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        selectButton = seeAllBinding.editBtn;
        cancelButton = seeAllBinding.cancelBtn;
        deleteButton = seeAllBinding.deleteBtn;
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog appears only if at least one item in the adapter's list is
                // flagged selected; with none, the tap does nothing.
                boolean selected = false;
                List<BaseWallpaper> selectedItems = adapter.getSelectedItems();
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).isSelected()) {
                        selected = true;
                        break;
                    }
                }
                if (selected == true) {
                    ConfirmDialogFragment deleteDialog = new ConfirmDialogFragment();
                    deleteDialog.setDeleteListener(SeeAllFragment.this);
                    // The id passed here is not used by onDelete, which always deletes from the
                    // adapter's current list.
                    deleteDialog.showDeleteConfirm(getActivity().getSupportFragmentManager(), -1000);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves selection mode: restores the header buttons and clears every item's flag
                // before the adapter stops showing checkboxes.
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                adapter.clearSelection();
                adapter.setSelectionMode(false);
            }
        });
        selectButton = seeAllBinding.editBtn;
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is only offered for the local category; loadFromServer also hides this
                // button for server categories.
                if (categoryId == -1000) {
                    selectButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    adapter.setSelectionMode(true);
                }
            }
        });
        recyclerView = seeAllBinding.seeAllRecyclerView;
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Loads the next page once the list is scrolled to the bottom
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling settles and the list cannot move further down, and no
                // page request is already running.
                if (!recyclerView.canScrollVertically(1) && loading == false) {
                    if (hasNextPage == true) {
                        // Requests the page stored by the previous addWallpapers, for example page
                        // 2 after the server answered next_page 2 with has_next "true".
                        new PageLoadTask(categoryId, page, new PageCallback() {
                            @Override
                            public void onLoaded(String response, String hasNext, int nextPage) {
                                loadingProgress.setVisibility(View.GONE);
                                // true makes addWallpapers pass autoSelect to the adapter for
                                // appended pages, unlike the first page.
                                addWallpapers(response, hasNext, nextPage, true);
                            }

                            @Override
                            public void onError() {
                                loadingProgress.setVisibility(View.GONE);
                                Toast.makeText(context, getString(R.string.warning_no_connection), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }).execute();
                    } else {
                        // No more pages, so the adapter is told to stop showing its loading footer
                        // state.
                        adapter.setHasMore(false);
                    }
                }
            }
        });
    }

    @Override
    public void onSeeAllClicked(View view, int position) {

    }

    /**
     * Serializes the full item list to JSON with Gson and hands it, the tapped position and this
     * fragment to the activity's pager; the categoryId parameter here shadows the field.
     */
    @Override
    public void onWallpaperClicked(View view, int position, List<BaseWallpaper> items, int categoryId) {
        Gson gson = new Gson();
        String wallpaperList = gson.toJson(items);
        ((MainActivity) getActivity()).openViewPager(true, categoryId, this, wallpaperList, position, this.isStill);
    }

    /**
     * Merges one server page into the list: the string "true" for hasNext stores nextPage and sets
     * hasNextPage, any other value (including "" when the key is missing) ends paging without
     * changing page.
     */
    private void addWallpapers(String data, String hasNext, int nextPage, boolean autoSelect) {
        if (hasNext.equals("true")) {
            page = nextPage;
            hasNextPage = true;
        } else {
            hasNextPage = false;
        }
        // The wallpapers field now holds only the newest page, while items below accumulates every
        // page loaded so far.
        wallpapers = WallpaperEntity.parseList(data);
        // The adapter's list is appended to in place, so with 10 items shown and 10 parsed, the
        // adapter and cache get 20.
        List<BaseWallpaper> items = adapter.getSelectedItems();
        for (int i = 0; i < wallpapers.size(); i++) {
            items.add(wallpapers.get(i));
        }
        adapter.setItemsWithLoader(items, autoSelect);
        adapter.setSelectedIndex(categoryId);
        // Replaces the cached category with the accumulated list so the store matches what is on
        // screen.
        categoryCache.getItemMap().put(categoryId, buildCategory(items));
        adapter.setHasMore(hasNextPage);
        // Shows the empty view only when even the merged list has no items.
        if (adapter.getSelectedItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the given list as this fragment's category, unlike createMyWallpapersCategory which
     * fixes id -1000 and pins it.
     */
    private WallpaperCategory buildCategory(List<BaseWallpaper> items) {
        WallpaperCategory category = new WallpaperCategory();
        category.setCategoryId(categoryId);
        category.setWallpapers(items);
        category.setName(categoryName);
        return category;
    }

    /**
     * Relies on the store already holding a category under -1000; its wallpaper list is shown
     * directly without a server call.
     */
    private void loadCachedWallpapers() {
        List<BaseWallpaper> myItems = categoryCache.getItemMap().get(-1000)
                .getWallpapers();
        if (myItems.size() > 0) {
            // A new adapter replaces the one from onCreateView, so later calls on the adapter
            // field use this one.
            adapter = new WallpaperAdapter(
                    getLayoutInflater(),
                    getContext(),
                    this);
            // Drops a leading entry with id -1
            if (myItems.get(0).getId() == -1) {
                myItems.remove(0);
            }
            adapter.replaceItems(myItems);
            adapter.setSelectedIndex(categoryId);
            recyclerView.setAdapter(adapter);
        }
        // Always shown here; onCreateView hides it again through showContent when the adapter
        // holds items.
        emptyView.setVisibility(View.VISIBLE);
    }

    private void loadFromServer() {
        // The first page runs on the thread-pool executor, while later pages from the scroll
        // listener use execute and so the serial executor.
        new PageLoadTask(categoryId, 0, new PageCallback() {
            @Override
            public void onLoaded(String response, String hasNext, int nextPage) {
                loadingProgress.setVisibility(View.GONE);
                addWallpapers(response, hasNext, nextPage, false);
            }

            @Override
            public void onError() {
                loadingProgress.setVisibility(View.GONE);
                Toast.makeText(context, getString(R.string.warning_no_connection), Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Server categories never allow selection or delete.
        selectButton.setVisibility(View.GONE);
    }

    /**
     * Hides the empty view and enables the select button; it does not restore the button's colour
     * set by showEmptyState.
     */
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        selectButton.setEnabled(true);
    }

    /**
     * Used after the last local item is deleted: leaves selection mode, shows the empty view and
     * greys out and disables the select button.
     */
    public void showEmptyState() {
        selectButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        adapter.setSelectionMode(false);
        selectButton.setTextColor(getResources().getColor(R.color.grey));
        selectButton.setEnabled(false);
    }

    /**
     * Plain confirmation just closes the dialog; deletion goes through onDelete.
     */
    @Override
    public void onConfirm(ConfirmDialogFragment dialog) {
        dialog.dismiss();
    }

    /**
     * Shows a progress dialog, deletes on a background thread, and only then updates the list from
     * the items left over.
     */
    @Override
    public void onDelete(int categoryId, ConfirmDialogFragment dialog) {
        dialog.dismiss();
        WallpaperUtils.showProgress(progressDialog, getString(R.string.deleting));
        // Works on a copy of the adapter's list, so the background loop does not iterate the same
        // list object the adapter holds.
        new DeleteTask(new ArrayList<>(adapter.getSelectedItems()), new DeleteCallback() {
            @Override
            public void onSuccess(List<BaseWallpaper> remainingItems) {
                WallpaperUtils.dismissProgress(progressDialog);
                updateAfterDelete(remainingItems);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the DeleteTask background thread; removes the item from the store that matches its
     * runtime type, and a type matching none of these is left untouched.
     */
    private void deleteWallpaper(BaseWallpaper wallpaperItem) {
        if (wallpaperItem instanceof WallpaperEntity) {
            localStore.delete((WallpaperEntity) wallpaperItem);
            // Files are removed only when a path is set and the file exists; thumbnails are only
            // handled for WallpaperEntity items.
            if (((WallpaperEntity) wallpaperItem).getVideoPath() != null) {
                if (new File(((WallpaperEntity) wallpaperItem).getVideoPath()).exists()) {
                    new File(((WallpaperEntity) wallpaperItem).getVideoPath()).delete();
                }
            }
            if (wallpaperItem.getThumbnailPath() != null) {
                if (new File(wallpaperItem.getThumbnailPath()).exists()) {
                    new File(wallpaperItem.getThumbnailPath()).delete();
                }
            }
        } else if (wallpaperItem instanceof RandomEntity) {
            randomStore.remove((RandomEntity) wallpaperItem);
        } else if (wallpaperItem instanceof WeatherEntity) {
            weatherStore.remove((WeatherEntity) wallpaperItem);
        } else if (wallpaperItem instanceof WifiEntity) {
            // The schedule is checked and stopped before the wifi entry is removed, while its id
            // can still be compared with the stored active id.
            stopScheduledWallpaper(wallpaperItem.getId());
            wifiStore.remove((WifiEntity) wallpaperItem);
        }
    }

    // Stops the wifi listener service and clears the schedule when the active scheduled wallpaper is deleted
    private void stopScheduledWallpaper(int id) {
        // Acts only when the "scheduled" preference holds 4 and the stored active id equals the
        // deleted item's id; otherwise nothing changes.
        if (WallpaperUtils.getIntPreference(context, "scheduled") == 4 && WallpaperUtils.getIntPreference(context, "aciveWallpaperId") == id) {
            if (WallpaperUtils.isServiceRunning(WifiListenerForegroundService.class, context)) {
                Intent stopIntent = new Intent(context, WifiListenerForegroundService.class);
                stopIntent.setAction("stop_foreground");
                // From API 26 a service started from the background must be started with
                // startForegroundService, so the stop intent goes through it there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(stopIntent);
                } else {
                    context.startService(stopIntent);
                }
            }
            // Writes fixed values into both preferences so the deleted wallpaper no longer counts
            // as the active schedule.
            WallpaperUtils.putInt(context, "aciveWallpaperId", -1010);
            WallpaperUtils.putInt(context, "scheduled", -3);
        }
    }

    /**
     * Shows the remaining items and replaces the cached local category with them; for example
     * deleting 2 of 5 leaves 3 shown and cached, and deleting all 5 switches to the empty state.
     */
    private void updateAfterDelete(List<BaseWallpaper> items) {
        adapter.setItemsWithLoader(items, false);
        categoryCache.addItem(createMyWallpapersCategory(items, context));
        if (items.size() == 0) {
            showEmptyState();
        }
    }

    /**
     * Delivers either a page's wallpaper array as a JSON string with its has_next text and
     * next_page number, or a bare error signal.
     */
    private interface PageCallback {
        void onLoaded(String response, String hasNext, int nextPage);

        void onError();
    }

    /**
     * Fetches one page for a category; as an inner class it reads the fragment's context and
     * isStill, while category id and page are fixed when it is constructed.
     */
    public class PageLoadTask extends AsyncTask<Void, String, String> {
        private int categoryId;
        private int page;
        private PageCallback callback;

        public PageLoadTask(int categoryId, int page, PageCallback callback) {
            this.categoryId = categoryId;
            this.page = page;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the request starts, so the scroll listener sees it at
            // once.
            loading = true;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Without a network no request is made and a fixed JSON answer is returned in its
            // place.
            boolean isNetworkAvailable = WallpaperUtils.isNetworkAvailable();
            String response = null;
            ApiClient apiClient = new ApiClient(context);
            ContentValues values = new ContentValues();
            values.put("type", isStill ? "still" : "live");
            values.put("category_id", categoryId);
            values.put("page", page);
            if (isNetworkAvailable) {
                try {
                    response = apiClient.post("http://wallpapers.example/api/v1/wallpaper/listByCategory/", values);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                response = "{\"response\":\"false\"}";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Cleared before parsing, so even a failed response lets the next bottom scroll retry.
            loading = false;
            try {
                // A null response, left by an IOException, goes to onError below.
                JSONObject responseObj = response != null ? new JSONObject(response) : null;
                if (responseObj != null) {
                    if (WallpaperUtils.handleAppStatusResponse(context, responseObj)) {
                        JSONObject objError = responseObj.getJSONObject("error");
                        JSONObject objData = responseObj.getJSONObject("data");
                        JSONArray jsonPage = objData.optJSONArray("wallpapers");
                        int nextPage = objData.optInt("next_page");
                        String hasNext = objData.optString("has_next");
                        String errorCode = !objError.isNull("code") ? objError.getString("code") : "";
                        // Error code "0" is the only success; a missing code becomes "" and also
                        // counts as an error.
                        if (errorCode.equals("0")) {
                            callback.onLoaded(jsonPage.toString(), hasNext, nextPage);
                        } else {
                            callback.onError();
                        }
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            } catch (Exception e) {
                // A parsing or callback exception is only printed; neither callback runs, so the
                // progress bar is not hidden in that case.
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the items that were not flagged selected, in their original order.
     */
    private interface DeleteCallback {
        void onSuccess(List<BaseWallpaper> remainingItems);
    }

    /**
     * Splits the given items into flagged ones, which deleteWallpaper removes from storage, and
     * the rest, which are returned for display.
     */
    public class DeleteTask extends AsyncTask<Void, Void, List<BaseWallpaper>> {
        private List<BaseWallpaper> items;
        private List<BaseWallpaper> remainingItems;
        private DeleteCallback callback;

        public DeleteTask(List<BaseWallpaper> items, DeleteCallback callback) {
            this.items = items;
            this.remainingItems = new ArrayList<>();
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<BaseWallpaper> doInBackground(Void... params) {
            // Each item is tested by its own selected flag, so the list may mix selected and
            // unselected entries.
            for (int i = 0; i < items.size(); i++) {
                BaseWallpaper wallpaperItem = items.get(i);
                if (wallpaperItem.isSelected()) {
                    deleteWallpaper(wallpaperItem);
                } else {
                    remainingItems.add(items.get(i));
                }
            }
            return remainingItems;
        }

        @Override
        protected void onPostExecute(List<BaseWallpaper> wallpapers) {
            super.onPostExecute(wallpapers);
            // Runs on the main thread, so the callback can touch the adapter and views directly.
            callback.onSuccess(wallpapers);
        }
    }
}
