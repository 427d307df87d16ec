/*
 * Shows wallpaper entities as a list of rows, each with a thumbnail, a formatted date and a check
 * box, and each row's height a fixed share of the screen height. Outside selection mode, a row tap
 * is passed to the listener with its position. In selection mode, the tap flips the entity's
 * selected flag and adds or removes its id in an id-keyed map. setItems first marks entities whose
 * ids are already in that map, so a selection carries over into a newly loaded list.
 * setSelectionMode rebinds every row to show or hide the check boxes.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.frames.WallpaperEntity;
import app.media.WallpaperUtils;

import com.application.livewallpaper.ItemClickListener;
import com.application.livewallpaper.binding.SelectableWallpaperItemBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckableListAdapter extends RecyclerView.Adapter<CheckableListAdapter.CheckableViewHolder> {

    private Context context;
    private List<WallpaperEntity> items = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Share of the screen height given to each row; the view holder constructor multiplies it by
     * screenHeight.
     */
    private double heightRatio = 0.3;
    /**
     * Read once in the constructor, so rows keep their height even if the screen height later
     * changes.
     */
    private int screenHeight;
    private boolean selectionMode;
    /**
     * Ids of selected entities. markSelected only checks that get returns non-null, so any key
     * mapped to a non-null value counts as selected.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();

    public CheckableListAdapter(Context context) {
        this.context = context;
        this.screenHeight = WallpaperUtils.getScreenHeight(context);
    }

    /**
     * Sets the flag on each entity whose id has an entry in selectedMap. It never clears a flag,
     * so entities that arrive already flagged stay flagged. The loop is skipped when the map is
     * empty.
     */
    private void markSelected(List<WallpaperEntity> items) {
        if(selectedMap.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                if(selectedMap.get(items.get(i).getId()) != null) {
                    items.get(i).setSelected(true);
                }
            }
        }

    }

    /**
     * In selection mode, the overlay's selected state and the check box follow isChecked. Outside
     * it, both are forced off and the box is hidden, whatever the entity's flag says.
     */
    private void bindCheckState(CheckableViewHolder holder, boolean isChecked) {
        if(selectionMode){
            if(holder.checkBox.getVisibility() == View.GONE) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            if(isChecked) {
                holder.checkOverlay.setSelected(true);
                holder.checkBox.setChecked(true);
            } else {
                holder.checkOverlay.setSelected(false);
                holder.checkBox.setChecked(false);
            }

        } else {
            if(holder.checkBox.getVisibility() == View.VISIBLE) {
                holder.checkBox.setVisibility(View.GONE);
            }
            holder.checkOverlay.setSelected(false);
            holder.checkBox.setChecked(false);
        }
    }

    /**
     * Uses the default locale and time zone, giving abbreviated month, day, a comma with no space,
     * year, then 24-hour hours and minutes.
     */
    private String formatDate(long millis) {
        SimpleDateFormat part = new SimpleDateFormat("MMM dd,yyyy HH:mm");
        Date record = new Date(millis);
        return part.format(record);
    }

    /**
     * Flips the flag, mirrors the new state in selectedMap, then rebinds only this row so
     * bindCheckState redraws its check.
     */
    private void toggleItem(int position) {
        WallpaperEntity item = items.get(position);
        if(item.isSelected()) {
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }
        // Records the entity id as the map key; a deselected id is dropped again.
        if(item.isSelected()) {
            selectId(item.getId());
        } else {
            selectedMap.remove(item.getId());
        }
        notifyItemChanged(position);
    }

    /**
     * Public so a caller can preselect an id before setItems; markSelected then flags the matching
     * entity.
     */
    public void selectId(int id) {
        selectedMap.put(id, true);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public WallpaperEntity getItem(int position) {
        return getItems().get(position);
    }

    public class CheckableViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public RelativeLayout container;
        public TextView dateText;
        public CheckBox checkBox;
        public View checkOverlay;

        public CheckableViewHolder(SelectableWallpaperItemBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.wallpaperImage;
            RelativeLayout v = itemView.findViewById(R.id.lowertxt);
            ImageView play = binding.plusIcon;
            container = binding.getRoot();
            dateText = binding.descriptionText;
            checkBox = binding.checkBox;
            checkOverlay = binding.foregroundView;

            container.requestLayout();
            // Row height is 30% of the screen height, e.g. 2000 * 0.3 = 600 px.
            container.getLayoutParams().height = (int)(screenHeight * heightRatio);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, every tap is ignored, including toggles in selection
                    // mode.
                    if(listener != null) {
                        if(selectionMode) {
                            int pos = getAdapterPosition();
                            // -1 means the holder is no longer tied to an adapter position, so the
                            // tap is dropped rather than indexing the list.
                            if(pos != -1) {
                                toggleItem(pos);
                            }
                        } else {
                            listener.onItemClick(itemView,getAdapterPosition());
                        }

                    }

                }
            });


        }
    }



    @Override
    public void onBindViewHolder(@NonNull CheckableViewHolder holder, int position) {
        WallpaperEntity item = getItems().get(position);

        // Only entities with a video path are bound; for any other entity the holder's views are
        // not touched.
        if(item.getVideoPath() != null) {
            // A non-empty thumbnail path is loaded directly. A null or empty one falls back to the
            // video itself, with thumbnail(0.1f) showing a tenth-size image first.
            if(item.getThumbnailPath() != null && !item.getThumbnailPath().equals("")) {
                Glide.with(context).load(item.getThumbnailPath()).into(holder.thumbnail);
            } else {
                RequestBuilder<Drawable> requestAction = Glide.with(context).load(item.getVideoPath());
                requestAction.thumbnail(0.1f);
                requestAction.into(holder.thumbnail);
            }
            Long longDate = item.getDateTime();
            // The date text is only set when a date exists; otherwise the row keeps the text it
            // already had.
            if(longDate != null) {
                String formattedDate = this.formatDate(longDate);
                holder.dateText.setText(""+formattedDate);

            }
            bindCheckState(holder, item.isSelected());
        }

    }

    @NonNull
    @Override
    public CheckableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectableWallpaperItemBinding binding = SelectableWallpaperItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CheckableViewHolder(binding);
    }

    /**
     * Rebinds all rows, since every row's check box visibility depends on the mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public List<WallpaperEntity> getItems() {
        return items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's map itself, so later toggles write into it. markSelected only uses it if
     * this runs before setItems.
     */
    public void setSelectedMap(HashMap<Integer, Boolean> selectedMap) {
        this.selectedMap = selectedMap;
    }

    /**
     * Marks the caller's list before storing it; the list is kept as is, not copied.
     */
    public void setItems(List<WallpaperEntity> items) {
        this.markSelected(items);
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Clears entity flags only. It leaves selectedMap as it is and posts no change notification.
     */
    public void clearSelection() {
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i) instanceof WallpaperEntity) {
                WallpaperEntity item = items.get(i);
                item.setSelected(false);
            }
        }
    }
}
