/*
 * Renders a vertical list of wallpaper categories. Each row shows the category title and a
 * horizontal strip of wallpapers, and each strip has its own WallpaperListAdapter. setAlbums
 * supplies the category list and a header count. While CreatingVideoBackgroundService runs, it may
 * put a placeholder item with id -1 at the front of the first category, then it triggers a full
 * rebind. onBindViewHolder sizes each strip, lays out pinned rows differently when headerCount is
 * 0, and hands the row's wallpapers, capped by WallpaperStore's position, to the holder.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.AppTracker;
import com.application.livewallpaper.WallpaperMakerFragment;
import com.application.livewallpaper.ItemActionListener;
import com.application.livewallpaper.MainActivity;
import com.application.livewallpaper.binding.CategoriesInnerRecyclerBinding;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import app.frames.WallpaperCategory;
import app.frames.WallpaperEntity;
import app.frames.BaseWallpaper;
import app.media.WallpaperUtils;
import wallpaper.WallpaperStore;
import services.CreatingVideoBackgroundService;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> implements MaxAdViewAdListener {

    /**
     * Holds one category row. The holder creates its inner WallpaperListAdapter once and reuses
     * it, so a bind changes only that adapter's items, width and selection.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView seeAllButton;
        private WallpaperListAdapter adapter;
        private TextView premiumButton;

        ImageView vipOverlay;

        private RecyclerView recycler;

        public CategoryViewHolder(@NonNull CategoriesInnerRecyclerBinding binding) {
            super(binding.getRoot());
            adapter = new WallpaperListAdapter(context, inflater);
            title = binding.categoryText;
            seeAllButton = binding.seeAllBtn;
            recycler = binding.categoryRecyclerview;
            premiumButton = binding.createNew;
            vipOverlay = itemView.findViewById(R.id.vipOverlay);

            // The inner list scrolls horizontally, giving each category a single row of
            // thumbnails.
            recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recycler.requestLayout();

            premiumButton.setOnClickListener(v -> openPremium(v));
            seeAllButton.setOnClickListener(v -> onSeeAllClick(v));
        }

        /**
         * Returns the first N items, where N is the smaller of the list size and WallpaperStore's
         * position. With 10 items and a position of 6 it returns the first 6, and with 4 items it
         * returns all 4. An empty list, or a position of zero or less, gives an empty result.
         */
        private List<BaseWallpaper> limitItems(List<BaseWallpaper> items, boolean isPinned) {
            int counter;
            List<BaseWallpaper> result = new ArrayList<>();
            if (items.size() > 0) {
                if (items.size() < store.getPosition())
                    counter = items.size();
                else
                    counter = store.getPosition();
            } else
                counter = items.size();
            for (int i = 0; i < counter; i++) {
                result.add(items.get(i));
            }
            return result;
        }

        /**
         * Casts context to MainActivity, so any other Context makes this throw ClassCastException.
         */
        private void openPremium(View v) {
            ((MainActivity) context).showWallpaperMakerFragment(new WallpaperMakerFragment());
        }


        private void onSeeAllClick(View v) {
            // The row position is reported through onSeeAllClicked.
            if (listener != null)
                listener.onSeeAllClicked(v, getAdapterPosition());
        }

        /**
         * The listener and the capped items go into the inner adapter first. setItems is the only
         * call here that notifies, so the column width and selected position take effect because
         * setAdapter then rebinds the whole inner list for the recycled holder.
         */
        public void bind(List<BaseWallpaper> items, boolean isPinned, int selectedPosition) {
            adapter.setListener(listener);
            adapter.setItems(limitItems(items, isPinned));
            adapter.setColumnWidth(computeColumnWidth());
            adapter.setSelectedPosition(selectedPosition);
            recycler.setAdapter(adapter);
        }

    }

    /**
     * Points at the wallpaper list of the most recently bound row, because onBindViewHolder
     * overwrites it on each bind.
     */
    public List<BaseWallpaper> items;

    public LayoutInflater inflater;

    public ItemActionListener listener;

    public Context context;

    /**
     * Category rows in display order, replaced wholesale by setAlbums.
     */
    public ArrayList<WallpaperCategory> albums = new ArrayList<>();

    /**
     * Row strip height in pixels: screen height times 0.4, so a 2000px-tall screen gives 800.
     */
    private double itemWidth;

    private double widthRatio = 0.4;

    /**
     * When this is zero, pinned rows get the pinned layout in onBindViewHolder.
     */
    private int headerCount;

    private WallpaperStore store = WallpaperStore.getInstance();

    public CategoryListAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
        this.itemWidth = (double) WallpaperUtils.getScreenHeight(context) * widthRatio;
    }

    /**
     * Inserts the placeholder at index 0 of the first category's own list, so that album changes
     * in place and the returned album wraps the same list.
     */
    private WallpaperCategory buildAllAlbum() {
        List<BaseWallpaper> items = albums.get(0).getWallpapers();
        items.add(0, createAllItem());
        WallpaperCategory album = new WallpaperCategory();
        album.setWallpapers(items);
        return album;
    }

    /**
     * Builds a placeholder recognised by its id of -1, which WallpaperListAdapter shows with its
     * progress-bar layout instead of a thumbnail.
     */
    public static WallpaperEntity createAllItem() {
        WallpaperEntity item = new WallpaperEntity();
        item.setId(-1);
        item.setLocal(true);
        item.setThumbnailPath("");
        item.setVideoPath("");
        return item;
    }

    public ArrayList<WallpaperCategory> getAlbums() {
        return albums;
    }

    /**
     * Scales the strip height by window width over screen height. With an 800px strip, a 1080px
     * window and a 2000px screen: (1080 * 800) / 2000 = 432px, with integer division truncating.
     */
    public int computeColumnWidth() {
        return (WallpaperUtils.getWindowWidth(context) * (int) itemWidth) / WallpaperUtils.getScreenHeight(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.recycler.getLayoutParams();
        // A pinned row is laid out differently only when there is no header count: its strip
        // height ends at 0, the see-all button is hidden and the create button is shown.
        if (albums.get(position).isPinned() && headerCount == 0) {
            if (!WallpaperUtils.isServiceRunning(CreatingVideoBackgroundService.class, context))
                lp.height = (int) itemWidth;
            lp.height = 0;
            holder.seeAllButton.setVisibility(View.INVISIBLE);
            holder.premiumButton.setVisibility(View.VISIBLE);
            //checking if pinned data is vip show vip logo
            try {
                // Pinned rows not named "My Wallpapers" are scanned, and each wallpaper overwrites
                // the VIP overlay state. The last one decides: the overlay shows if it is VIP, not
                // local and the app is not purchased. Any exception is printed and the bind
                // continues.
                if (!"My Wallpapers".equals(albums.get(position).getName())) {
                    for (int i = 0; i < albums.get(position).getWallpapers().size(); i++) {
                        if ((albums.get(position).getWallpapers().get(i).isVIP()) && (!albums.get(position).getWallpapers().get(i).isLocal()) && !AppTracker.isPurchased(context)) {
                            holder.vipOverlay.setVisibility(View.VISIBLE);
                        } else {
                            holder.vipOverlay.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lp.height = (int) itemWidth;
        }
        holder.recycler.setLayoutParams(lp);
        // Records this row's list in items and passes the category id as the inner adapter's
        // selected position.
        holder.bind(items = albums.get(position).getWallpapers(), albums.get(position).isPinned(), albums.get(position).getCategoryId());
        holder.title.setText(albums.get(position).getName());
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When the app is not purchased, the row's native ad view is shown, loaded and set to
        // auto-refresh. If the ad SDK is not enabled yet, it is initialized first and the ad loads
        // in the init callback. Purchased users leave the view as inflated.
        CategoriesInnerRecyclerBinding binding = CategoriesInnerRecyclerBinding.inflate(inflater, parent, false);
        MaxAdView adView = binding.myNativeTemplate;
        if (!AppTracker.isPurchased(context)) {
            if (!AppLovinSdk.getInstance(context).isEnabled()) {
                Log.e("asasas", "Applovin native not enabled");
                AppLovinSdk.getInstance(context).setMediationProvider("max");
                AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                        Log.e("asasas", "Applovin native re-enabled");
                        adView.setVisibility(View.VISIBLE);
                        adView.loadAd();
                        adView.startAutoRefresh();
                    }
                });
            } else {
                Log.e("asasas", "Applovin native enabled");
                adView.setVisibility(View.VISIBLE);
                adView.loadAd();
                adView.startAutoRefresh();
            }
        }
        return new CategoryViewHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Stores the albums and header count. While CreatingVideoBackgroundService runs, it makes sure
     * the first category starts with the id -1 placeholder. With a header count, the placeholder
     * is added only if the first item's id is not already -1. Without one, it is added and
     * headerCount becomes 1. Either way, the first category must not be empty.
     */
    public void setAlbums(ArrayList<WallpaperCategory> albums, int headerCount) {
        this.headerCount = headerCount;
        this.albums = albums;
        if (WallpaperUtils.isServiceRunning(CreatingVideoBackgroundService.class, context)) {
            if (headerCount > 0) {
                if (albums.get(0).getWallpapers().get(0).getId() != -1)
                    buildAllAlbum();
                this.albums = albums;
            } else {
                albums.get(0).getWallpapers().add(0, createAllItem());
                this.albums = albums;
                this.headerCount = 1;
            }
        } else {
            this.albums = albums;
            this.headerCount = headerCount;
        }
        // Full refresh; no per-item change events are sent.
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener l) {
        listener = l;
    }

    /**
     * The ad listener callbacks take no action.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, int error) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int error) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }
}
