/*
 * Feeds a wallpaper grid of BaseWallpaper rows, in which a null entry stands for a trailing
 * progress footer used while more items may load. Binding chooses the thumbnail source and the
 * type icon from the item's concrete class (WallpaperEntity, WeatherEntity, RandomEntity or
 * WifiEntity). It also sets a badge from the item flags and the tracking setting, and marks the
 * scheduled wallpaper from stored preferences. Taps go to the ItemActionListener unless selection
 * mode is on, in which case they toggle the item's selected flag and rebind the row; long presses
 * go to the listener in either mode. The caller supplies the list through setItemsWithLoader or
 * replaceItems and sets hasMore and selectedIndex.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.AppTracker;
import com.application.livewallpaper.ItemActionListener;
import com.application.livewallpaper.binding.ProgressItemBinding;
import com.application.livewallpaper.binding.WallpaperItemBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;
import com.squareup.picasso.Picasso;

import app.frames.WallpaperEntity;
import app.frames.BaseWallpaper;
import app.media.WallpaperUtils;
import wallpaper.WallpaperStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorvemex.data.RandomEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    public ItemActionListener clickListener;
    /**
     * Must be set through setItemsWithLoader or replaceItems before the RecyclerView asks for a
     * count, because getItemCount reads it directly.
     */
    public List<BaseWallpaper> items;
    private int screenHeight;
    /**
     * The adapter reads this only to pass it unchanged to onWallpaperClicked.
     */
    private int selectedIndex;
    private boolean selectionMode;
    /**
     * Read when the footer is bound: true shows the spinner, and false keeps the footer's space
     * with an invisible spinner.
     */
    private boolean hasMore = true;
    /**
     * Row height is the screen height times this value, so a 2000-pixel-tall screen gives
     * 1000-pixel rows.
     */
    private double aspectRatio = 0.5D;

    public WallpaperAdapter(LayoutInflater inflater, Context context, ItemActionListener clickListener) {
        this.inflater = inflater;
        this.context = context;
        this.clickListener = clickListener;
        screenHeight = WallpaperUtils.getScreenHeight(context);
    }

    /**
     * In selection mode the checkbox is shown, and both the overlay and the checkbox follow
     * selected. Outside selection mode both are reset and the checkbox is hidden, so a recycled
     * holder cannot keep an older check.
     */
    private void updateCheckState(WallpaperAdapter.WallpaperHolder viewHolder, boolean selected) {
        if (selectionMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if (selected) {
                viewHolder.selectedOverlay.setSelected(true);
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.selectedOverlay.setSelected(false);
                viewHolder.checkBox.setChecked(false);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.selectedOverlay.setSelected(false);
            viewHolder.checkBox.setChecked(false);
        }

    }

    /**
     * Flips the item's flag and rebinds only that row; for local items the rebind redraws the mark
     * through updateCheckState.
     */
    private void toggleItem(int position) {
        BaseWallpaper item = items.get(position);

        if (item.isSelected()) {
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }

        notifyItemChanged(position);
    }

    public boolean getHasMore() {
        return hasMore;
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // A null entry stands for the loading footer (type 1).
    @Override
    public int getItemViewType(int position) {
        // Type 0 is a wallpaper row; onCreateViewHolder maps both values to their holders.
        return items.get(position) == null ? 1 : 0;
    }

    /**
     * Copies the whole list and removes the first null, which is the loading footer, so the result
     * holds every wallpaper entry whatever its selected flag.
     */
    public List<BaseWallpaper> getSelectedItems() {
        List<BaseWallpaper> selectedList = new ArrayList<>(getItems());
        selectedList.remove(null);
        return selectedList;
    }

    public List<BaseWallpaper> getItems() {
        return items;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // A full refresh is needed because every visible row's checkbox visibility depends on this
        // flag.
        notifyDataSetChanged();

    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Stores the given list itself, not a copy, so appending the footer null also changes the
     * caller's list; passing the same list again with more true adds a second null.
     */
    public void setItemsWithLoader(List<BaseWallpaper> wallpapers, boolean more) {
        this.items = wallpapers;
        if (more) {
            // appended null is shown as the loading footer
            wallpapers.add(null);
        }
        notifyDataSetChanged();
    }

    public class WallpaperHolder extends RecyclerView.ViewHolder {
        public View selectedOverlay;
        public ImageView typeIcon;
        public ImageView scheduledIcon;
        public ImageView badge;
        public CheckBox checkBox;
        public RelativeLayout container;
        public RoundedImageView image;

        public WallpaperHolder(@NonNull WallpaperItemBinding binding) {
            super(binding.getRoot());
            checkBox = binding.uncheckedCircle;
            selectedOverlay = binding.wallpaperForegroundView;
            container = binding.container;
            image = binding.roundedThumbnailImg;
            typeIcon = binding.icWallpaperType;
            scheduledIcon = binding.wallpaperActive;
            badge = binding.vipOverlay;
            container.requestLayout();
            // Each row's height is set from screenHeight and aspectRatio.
            container.getLayoutParams().height = (int) (screenHeight * aspectRatio);
            container.setOnClickListener(this::onItemClick);
            // A long press forwards to onItemLongPressed whatever the selection mode. Returning true
            // consumes the press, so no click follows it.
            container.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    // The position is passed as is, even when it is -1.
                    clickListener.onItemLongPressed(view, getAdapterPosition());
                    return true;
                }
            });
        }

        private void onItemClick(View view) {
            // Taps are ignored when no listener is set.
            if (WallpaperAdapter.this.clickListener != null) {
                if (selectionMode) {
                    int position = getAdapterPosition();
                    if (position != -1) {
                        toggleItem(position);
                    }
                } else {
                    // Sends the full list without the footer, taken from getSelectedItems, along
                    // with the stored selectedIndex; here the position is not checked against -1.
                    WallpaperAdapter.this.clickListener.onWallpaperClicked(view, getAdapterPosition(), getSelectedItems(), getSelectedIndex());
                }
            }
        }

    }

    /**
     * Shows the scheduled icon only when the stored active id and the "scheduled" type both match
     * this item and the store reports an active wallpaper. When the active id is -1, the icon is
     * hidden.
     */
    private void updateScheduledIndicator(BaseWallpaper wallpaper, WallpaperHolder holder) {
        int wallpaperId = WallpaperUtils.getActiveWallpaperId(context);
        if (wallpaperId != -1) {
            int type = WallpaperUtils.getIntPreference(context, "scheduled");

            if (wallpaperId == wallpaper.getId() && type == wallpaper.getType()
                    && WallpaperStore.isActiveWallpaper(context)) {
                holder.scheduledIcon.setVisibility(View.VISIBLE);
            } else {
                holder.scheduledIcon.setVisibility(View.GONE);
            }
        } else {
            holder.scheduledIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof WallpaperHolder) {
            BaseWallpaper wallpaper = items.get(i);
            WallpaperHolder wallpaperViewHolder = (WallpaperHolder) viewHolder;
            updateScheduledIndicator(wallpaper, wallpaperViewHolder);
            // The badge is hidden for VIP or local items; for other items it is hidden while
            // tracking is enabled and shown otherwise.
            if (items.get(i).isVIP() || items.get(i).isLocal())
                wallpaperViewHolder.badge.setVisibility(View.GONE);
            else
            {
                if(AppTracker.isTrackingEnabled(context)){
                    wallpaperViewHolder.badge.setVisibility(View.GONE);
                }else{
                    wallpaperViewHolder.badge.setVisibility(View.VISIBLE);
                }
            }

            // Plain WallpaperEntity rows hide the type icon, while each of the other three types
            // shows its own icon.
            if (items.get(i) instanceof WallpaperEntity) {
                WallpaperEntity wallpaperEntity = (WallpaperEntity) items.get(i);
                wallpaperViewHolder.typeIcon.setVisibility(View.GONE);
                if (wallpaperEntity.isLocal()) {
                    if (wallpaperEntity.getThumbnailPath() != "") {

                        // Local thumbnails are loaded from a file, while remote ones below use the
                        // thumbnail path as a URL; both show the placeholder until the image
                        // arrives.
                        Picasso.get()
                                .load(new File(wallpaperEntity.getThumbnailPath()))
                                .fit().centerCrop()
                                .placeholder(R.drawable.ic_wallpaper_placeholder)
                                .into(wallpaperViewHolder.image);

                    }
                    // Only the local branches of each type call updateCheckState.
                    updateCheckState(wallpaperViewHolder, wallpaperEntity.isSelected());

                } else {
                    if (!"".equals(wallpaperEntity.getThumbnailPath())){
                        Picasso.get().load(wallpaperEntity.getThumbnailPath())
                                .fit().centerCrop()
                                .placeholder(R.drawable.ic_wallpaper_placeholder)
                                .into(wallpaperViewHolder.image);

                    }

                }
            }
            else if (items.get(i) instanceof WeatherEntity) {
                WeatherEntity weatherEntity = (WeatherEntity) items.get(i);
                wallpaperViewHolder.typeIcon.setVisibility(View.VISIBLE);
                wallpaperViewHolder.typeIcon.setImageResource(R.drawable.ic_wallpaper_type_weather);
                if (weatherEntity.isLocal()) {
                    // For weather, random and wifi entries the image comes from the first tag's
                    // image URL and is loaded only for local items; getTags() must hold at least
                    // one tag.
                    Picasso.get()
                            .load(Uri.parse(weatherEntity.getTags().get(0).getImageUrl()))
                            .fit().centerCrop()
                            .placeholder(R.drawable.ic_wallpaper_placeholder)
                            .into(wallpaperViewHolder.image);


                    updateCheckState(wallpaperViewHolder, weatherEntity.isSelected());
                }

            }
            else if (items.get(i) instanceof RandomEntity) {

                wallpaperViewHolder.typeIcon.setVisibility(View.VISIBLE);
                wallpaperViewHolder.typeIcon.setImageResource(R.drawable.ic_wallpaper_type_random);
                RandomEntity randomEntity = (RandomEntity) items.get(i);
                if (randomEntity.isLocal()) {
                    Picasso.get()
                            .load(Uri.parse(randomEntity.getTags().get(0).getImageUrl()))
                            .fit().centerCrop()
                            .placeholder(R.drawable.ic_wallpaper_placeholder)
                            .into(wallpaperViewHolder.image);


                    updateCheckState(wallpaperViewHolder, randomEntity.isSelected());
                }

            }
            else if (items.get(i) instanceof WifiEntity) {
                wallpaperViewHolder.typeIcon.setVisibility(View.VISIBLE);
                wallpaperViewHolder.typeIcon.setImageResource(R.drawable.ic_wallpaper_type_wifi);
                WifiEntity wifiEntity = (WifiEntity) items.get(i);
                if (wifiEntity.isLocal()) {
                    Picasso.get()
                            .load(Uri.parse(wifiEntity.getTags().get(0).getImageUrl()))
                            .fit().centerCrop()
                            .placeholder(R.drawable.ic_wallpaper_placeholder)
                            .into(wallpaperViewHolder.image);


                    updateCheckState(wallpaperViewHolder, wifiEntity.isSelected());
                }
            }
        } else if (viewHolder instanceof ProgressHolder) {
            ProgressHolder progressViewHolder = (ProgressHolder) viewHolder;
            // INVISIBLE rather than GONE keeps the footer's height when there is nothing more to
            // load.
            if (getHasMore()) {
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                progressViewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Matches getItemViewType: 1 builds the footer holder and 0 builds the wallpaper holder.
        if (viewType == 1) {
            ProgressItemBinding progressBind = ProgressItemBinding.inflate(inflater, viewGroup, false);
            return new ProgressHolder(progressBind);
        } else
            if (viewType == 0) {
            WallpaperItemBinding wallpaperBinding = WallpaperItemBinding.inflate(inflater, viewGroup, false);
            return new WallpaperHolder(wallpaperBinding);
        }


        return null;
    }


    /**
     * Stores the raw list directly and adds no footer entry, unlike setItemsWithLoader.
     */
    public void replaceItems(List wallpapers) {
        items = wallpapers;
        notifyDataSetChanged();
    }

    private class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(ProgressItemBinding binding) {
            super(binding.getRoot());
            progressBar = binding.progressBar;
        }
    }

    public void clearSelection() {
        // Clears the flag on the four known entity types and skips the null footer and any other
        // subclass. There is no notify call, so visible rows keep their marks until the next
        // rebind.
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof WallpaperEntity) {
                items.get(i).setSelected(false);
            } else if (items.get(i) instanceof RandomEntity) {
                items.get(i).setSelected(false);
            } else if (items.get(i) instanceof WeatherEntity) {
                items.get(i).setSelected(false);
            } else if (items.get(i) instanceof WifiEntity) {
                items.get(i).setSelected(false);
            }
        }


    }

}
