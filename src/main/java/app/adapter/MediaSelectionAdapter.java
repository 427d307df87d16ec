/*
 * Shows a three-column grid that mixes images (TitledUri) and videos (SettingsItem), each with its
 * own holder and layout. The view type comes from the item's class: 0 for TitledUri and 1 for
 * anything else, which is then cast to SettingsItem. In selection mode, tapping a cell flips that
 * item's selection state and rebinds everything. Outside it, taps do nothing and check boxes are
 * hidden. Taps also need a non-null ItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.ItemClickListener;
import com.application.livewallpaper.binding.ImagesItemViewBinding;
import com.application.livewallpaper.binding.VideoItemViewBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.frames.SettingsItem;
import app.frames.TitledUri;
import app.media.WallpaperUtils;

public class MediaSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int columns = 3;

    /**
     * Cell height: screen width split across the columns, so a 1080px-wide screen gives 360px.
     */
    private double itemWidth;

    private Context context;

    private LayoutInflater inflater;

    private boolean selectionMode;

    private ItemClickListener listener;

    public List<Object> getItems() {
        return items;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Raw list of TitledUri and SettingsItem objects; setItems copies the caller's list into it.
     */
    private List items;

    public MediaSelectionAdapter(LayoutInflater inflater, Context context, ItemClickListener listener) {
        this.inflater = inflater;
        this.context = context;
        this.listener = listener;
        this.itemWidth = WallpaperUtils.getScreenWidth(context) / columns;
    }

    /**
     * items is null until setItems runs, so setItems must come before the adapter is attached.
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any item that is not a TitledUri maps to type 1 and is later cast to SettingsItem.
     */
    public int getItemViewType(int position) {
        if (items.get(position) instanceof TitledUri)
            return 0;
        return 1;
    }

    /**
     * Rebinds all cells so check boxes appear or disappear together.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * The type string picks the cast: "imagemodel" treats the item as a TitledUri and flips its
     * enabled flag, and any other string casts it to SettingsItem.
     */
    private void toggleSelection(int position, String type) {
        if (type.equals("imagemodel")) {
            TitledUri item = (TitledUri) items.get(position);
            if (item.isEnabled())
                item.setEnabled(false);
            else item.setEnabled(true);
        } else {
            SettingsItem item = (SettingsItem) items.get(position);
            if (item.isEnabled()) {
                item.setChecked(false);
            } else
                item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Outside selection mode, the check box is hidden and the overlay and check box are reset, so
     * a recycled cell never shows a stale selection. Inside it, both mirror the item's enabled
     * flag.
     */
    private void updateImageSelection(RecyclerView.ViewHolder holder, TitledUri item) {
        if (selectionMode) {
            ((ImageViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            if (item.isEnabled()) {
                ((ImageViewHolder) holder).overlay.setSelected(true);
                ((ImageViewHolder) holder).checkBox.setChecked(true);
            } else {
                ((ImageViewHolder) holder).overlay.setSelected(false);
                ((ImageViewHolder) holder).checkBox.setChecked(false);
            }
        } else {
            ((ImageViewHolder) holder).checkBox.setVisibility(View.GONE);
            ((ImageViewHolder) holder).overlay.setSelected(false);
            ((ImageViewHolder) holder).checkBox.setChecked(false);
        }
    }

    /**
     * Same rules as updateImageSelection, applied to video cells with the SettingsItem's enabled
     * flag.
     */
    private void updateVideoSelection(RecyclerView.ViewHolder holder, SettingsItem item) {
        if (selectionMode) {
            ((VideoViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            if (item.isEnabled()) {
                ((VideoViewHolder) holder).overlay.setSelected(true);
                ((VideoViewHolder) holder).checkBox.setChecked(true);
            } else {
                ((VideoViewHolder) holder).overlay.setSelected(false);
                ((VideoViewHolder) holder).checkBox.setChecked(false);
            }

        } else {
            ((VideoViewHolder) holder).checkBox.setVisibility(View.GONE);
            ((VideoViewHolder) holder).overlay.setSelected(false);
            ((VideoViewHolder) holder).checkBox.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            TitledUri item = (TitledUri) items.get(position);
            // Loads from the local file whose path is the item's title, resized to 300px wide with
            // height 0 so the aspect ratio is kept.
            Picasso.get().load(new File(item.getTitle())).resize(300, 0).into(((ImageViewHolder) holder).thumbnail);
            updateImageSelection(holder, item);
        } else if (holder instanceof VideoViewHolder) {
            SettingsItem item = (SettingsItem) items.get(position);
            ((VideoViewHolder) holder).title.setText(item.getPath());

            // For videos, the summary holds the file path of the thumbnail image, while the path
            // text goes in the title view.
            String imgPath = item.getSummary();
            Uri imgUri = Uri.fromFile(new File(imgPath));

            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(context)
                    .load(imgUri);

            thumbnailRequest.thumbnail(0.1f);
            thumbnailRequest.into(((VideoViewHolder) holder).thumbnail);
            updateVideoSelection(holder, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            ImagesItemViewBinding binding = ImagesItemViewBinding.inflate(inflater, parent, false);
            holder = new MediaSelectionAdapter.ImageViewHolder(binding);
        } else if (viewType == 1) {
            VideoItemViewBinding binding = VideoItemViewBinding.inflate(inflater, parent, false);
            holder = new MediaSelectionAdapter.VideoViewHolder(binding);
        }
        return holder;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        RelativeLayout container;
        View overlay;
        CheckBox checkBox;

        public ImageViewHolder(ImagesItemViewBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.imgView;
            container = binding.container;
            overlay = binding.foregroundView;
            checkBox = binding.uncheckedCircle;
            // Every cell gets the same height at creation.
            container.getLayoutParams().height = (int) itemWidth;
            container.setOnClickListener(view -> onItemClicked(view));
        }

        /**
         * Toggles only in selection mode, with a listener present and at a valid adapter position.
         */
        private void onItemClicked(View view) {
            if (listener != null) {
                if (selectionMode) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggleSelection(position, "imagemodel");
                    }
                }
            }
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        RelativeLayout container;
        View overlay;
        CheckBox checkBox;

        public VideoViewHolder(VideoItemViewBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.videoImgView;
            title = binding.durationTxt;
            container = binding.container;
            overlay = binding.foregroundView;
            checkBox = binding.uncheckedCircle;
            container.getLayoutParams().height = (int) itemWidth;
            container.setOnClickListener(view -> onItemClicked(view));
        }

        /**
         * Same rules as the image holder's click handler, but the item is toggled as a video.
         */
        private void onItemClicked(View view) {
            if (listener != null) {
                if (selectionMode) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        toggleSelection(position, "videomodel");
                }
            }
        }
    }
}
