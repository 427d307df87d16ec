/*
 * Shows one horizontal row of wallpaper thumbnails for a category, with a progress-bar cell for
 * the placeholder entry whose id is -1. Each thumbnail is sized to the column width the caller
 * sets and marked when it matches the active wallpaper. WallpaperEntity items load from a local
 * file or a path string. RandomEntity, WeatherEntity and WifiEntity items load from their first
 * tag's image URL and show a type icon. Taps pass the position, the list and the selected position
 * to the ItemActionListener.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.AppTracker;
import com.application.livewallpaper.ItemActionListener;
import com.application.livewallpaper.binding.ItemProgressbarWallpaperBinding;
import com.application.livewallpaper.binding.WallpaperItemBinding;
import com.solidappsinc.turnlivewallpaper.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import app.frames.WallpaperEntity;
import app.frames.BaseWallpaper;
import app.media.WallpaperUtils;
import wallpaper.WallpaperStore;
import lorvemex.data.RandomEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;

public class WallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cell for the id -1 placeholder; binding adjusts only its width.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;

        public PlaceholderViewHolder(ItemProgressbarWallpaperBinding binding) {
            super(binding.getRoot());
            container = binding.container;
            ProgressBar progressBar = binding.progressBar;
        }

    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView typeIcon;
        public ImageView overlay;
        public ImageView premiumBadge;

        public WallpaperViewHolder(@NonNull WallpaperItemBinding binding) {
            super(binding.getRoot());

            thumbnail = binding.roundedThumbnailImg;
            typeIcon = binding.icWallpaperType;
            overlay = binding.wallpaperActive;
            premiumBadge = binding.vipOverlay;
            // Reports the current adapter position, which can be NO_POSITION if the item is gone.
            // The listener also receives the whole list and the selected position.
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onWallpaperClicked(v, getAdapterPosition(), getItems(), getSelectedPosition());
                }
            });
        }

    }

    private List<BaseWallpaper> items;

    private ItemActionListener listener;

    private Context context;

    private LayoutInflater inflater;

    private int columnWidth;

    /**
     * Set by the caller on each bind, where CategoryListAdapter passes a category id. Here it is
     * only handed on to the click listener.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public List<BaseWallpaper> getItems() {
        return items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public WallpaperListAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        WallpaperUtils.getScreenWidth(context);
    }

    public void setListener(ItemActionListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        // items starts null, so setItems must come before the adapter is attached.
        return items.size();
    }

    /**
     * Type 1 is the placeholder, a WallpaperEntity with id -1; every other item, including other
     * BaseWallpaper subclasses, is type 0.
     */
    public int getItemViewType(int position) {
        if (items.get(position) instanceof WallpaperEntity && ((WallpaperEntity) items.get(position)).getId() == -1)
            return 1;
        return 0;
    }

    public void setItems(List<BaseWallpaper> items) {
        // Keeps the caller's list without copying, so later changes to it change what this adapter
        // shows.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so a new width applies only on the next bind.
     */
    public void setColumnWidth(int width) {
        this.columnWidth = width;
    }

    private void updateSelectionOverlay(BaseWallpaper item, WallpaperViewHolder vh) {
        // The overlay shows only when the item matches the active id and the stored "scheduled"
        // type, and WallpaperStore reports it active. With no active id (-1), it is hidden.
        int wallpaperId = WallpaperUtils.getActiveWallpaperId(context);
        if (wallpaperId != -1) {
            int type = WallpaperUtils.getIntPreference(context, "scheduled");
            if (wallpaperId == item.getId() && type == item.getType()
                    && WallpaperStore.isActiveWallpaper(context))
                vh.overlay.setVisibility(View.VISIBLE);
            else
                vh.overlay.setVisibility(View.GONE);
        } else
            vh.overlay.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder vh = (WallpaperViewHolder) holder;
            // The width is set before loading so that fit() sizes the image to this column.
            vh.thumbnail.getLayoutParams().width = getColumnWidth();
            updateSelectionOverlay(items.get(position), vh);
            if ((!items.get(position).isVIP() && !items.get(position).isLocal())) {
                if (AppTracker.isPurchased(context)) {
                    vh.premiumBadge.setVisibility(View.GONE);
                } else {
                    vh.premiumBadge.setVisibility(View.VISIBLE);
                }
            } else {
                vh.premiumBadge.setVisibility(View.GONE);
            }
            // Each of these branches sets the type icon explicitly, so a recycled cell does not
            // keep an icon from another kind. WallpaperEntity hides it, and the other kinds show
            // their own icon.
            if (items.get(position) instanceof WallpaperEntity) {
                WallpaperEntity item = (WallpaperEntity) items.get(position);
                vh.typeIcon.setVisibility(View.GONE);
                // A null or empty path skips loading. Local items load from a file, and others load
                // by the path string.
                if (item.getThumbnailPath() != null && !item.getThumbnailPath().equals("")) {
                    if (item.isLocal())
                        Picasso.get().load(new File(item.getThumbnailPath())).fit().centerCrop()
                                .placeholder(R.drawable.ic_wallpaper_placeholder).into(vh.thumbnail);
                    else
                        Picasso.get().load(item.getThumbnailPath()).fit().centerCrop()
                                .placeholder(R.drawable.ic_wallpaper_placeholder).into(vh.thumbnail);
                }
            } else if (items.get(position) instanceof RandomEntity) {
                BaseWallpaper item = items.get(position);
                vh.typeIcon.setVisibility(View.VISIBLE);
                vh.typeIcon.setImageResource(R.drawable.ic_wallpaper_type_random);
                // Reads the first tag's image URL, so an item with no tags throws
                // IndexOutOfBoundsException.
                Picasso.get().load(Uri.parse(item.getTags().get(0).getImageUrl())).fit().centerCrop()
                        .placeholder(R.drawable.ic_wallpaper_placeholder).into(vh.thumbnail);
            } else if (items.get(position) instanceof WeatherEntity) {
                BaseWallpaper item = items.get(position);
                Picasso.get().load(Uri.parse(item.getTags().get(0).getImageUrl())).fit().centerCrop()
                        .placeholder(R.drawable.ic_wallpaper_placeholder).into(vh.thumbnail);
                vh.typeIcon.setVisibility(View.VISIBLE);
                vh.typeIcon.setImageResource(R.drawable.ic_wallpaper_type_weather);
            } else if (items.get(position) instanceof WifiEntity) {
                BaseWallpaper item = items.get(position);
                Picasso.get().load(Uri.parse(item.getTags().get(0).getImageUrl())).fit().centerCrop()
                        .placeholder(R.drawable.ic_wallpaper_placeholder).into(vh.thumbnail);

                vh.typeIcon.setVisibility(View.VISIBLE);
                vh.typeIcon.setImageResource(R.drawable.ic_wallpaper_type_wifi);
            }
        } else {
            PlaceholderViewHolder vh = (PlaceholderViewHolder) holder;
            // The placeholder cell only gets its width matched to the thumbnail columns.
            vh.container.getLayoutParams().width = getColumnWidth();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            ItemProgressbarWallpaperBinding binding = ItemProgressbarWallpaperBinding.inflate(inflater, parent, false);
            holder = new PlaceholderViewHolder(binding);
        } else if (viewType == 0) {
            WallpaperItemBinding binding = WallpaperItemBinding.inflate(inflater, parent, false);
            holder = new WallpaperViewHolder(binding);
        }
        return holder;
    }
}
