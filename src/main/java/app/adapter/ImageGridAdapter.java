/*
 * Shows a three-column grid of images with single selection. Tapping a cell clears the previously
 * enabled item, enables the tapped one and records its URI in selectedUri. Each bound cell also
 * registers a long-press popup showing a larger preview of the same image. Selection lives in the
 * TitledUri items' enabled flags, so although setItems copies the list, the elements are shared
 * with the caller.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.binding.PanoramaItemBinding;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.frames.TitledUri;
import app.media.WallpaperUtils;

import rm.com.longpresspopup.LongPressPopup;
import rm.com.longpresspopup.LongPressPopupBuilder;
import rm.com.longpresspopup.PopupInflaterListener;
import rm.com.longpresspopup.PopupStateListener;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.GridItemViewHolder> {

    public List<TitledUri> items;
    public Context context;
    private int spanCount = 3;
    /**
     * Cell height: screen width divided by spanCount, so a 1080px-wide screen gives 360px cells.
     */
    private double itemHeight;
    /**
     * Set only by tapping a cell and null until then.
     */
    public Uri selectedUri;
    public Uri getSelectedUri() {
        return selectedUri;
    }

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.itemHeight = WallpaperUtils.getScreenWidth(context) / spanCount;
    }

    public List<TitledUri> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull GridItemViewHolder holder, int position) {
        TitledUri item = items.get(position);
        Glide.with(context).load(item.getUri()).into(holder.thumbnail);
        if (item.isEnabled()) {
            holder.selectedOverlay.setSelected(true);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.selectedOverlay.setSelected(false);
            holder.badge.setVisibility(View.GONE);
        }
        // A new popup is built and registered on every bind, so a recycled cell previews its
        // current item.
        holder.showPreviewPopup(position,context);
    }

    @NonNull
    @Override
    public GridItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PanoramaItemBinding binding = PanoramaItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
        );
        return new GridItemViewHolder(binding);
    }

    //to one by one selection
    public void selectItem(int position) {
        for(int i=0;i<items.size();i++){
            if(items.get(i).isEnabled()){
                items.get(i).setEnabled(false);
                break;
            }
        }
        items.get(position).setEnabled(true);
        notifyDataSetChanged();
    }
    public void updateSelectedUri(int position){
        selectedUri =items.get(position).getUri();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<TitledUri> newItems) {
        // Copies the list so that later changes to the caller's list do not shift positions here.
        this.items = new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    public class GridItemViewHolder extends RecyclerView.ViewHolder implements PopupInflaterListener, PopupStateListener, View.OnClickListener
    {
        ImageView thumbnail;
        RelativeLayout container;
        ImageView badge;
        View selectedOverlay;

        public GridItemViewHolder(@NonNull PanoramaItemBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.imgView;
            container = binding.container;
            badge = binding.checkBox;
            selectedOverlay = binding.foregroundView;
            // Sets the cell height once at creation, so every cell has the same height.
            container.getLayoutParams().height = (int) itemHeight;
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION occurs when the item was removed or a layout is pending, and the
                    // tap is ignored then.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectItem(position);
                        updateSelectedUri(position);
                    }
                }
            });
        }

        /**
         * Builds a full-width, 300dp-tall preview of the item's URI and attaches it as a popup on
         * the cell's container. The popup closes when the long press ends or on a touch outside.
         */
        public void showPreviewPopup(int position, Context context) {
            ImageView preview = new ImageView(context);
            preview.getAdjustViewBounds();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    WallpaperUtils.dpToPx(300));
            params.gravity = Gravity.CENTER;
            preview.setLayoutParams(params);
            Glide.with(context)
                    .load(items.get(position).getUri())
                    .into(preview);
            LongPressPopupBuilder popup = new LongPressPopupBuilder(context);
            popup.setTarget(container);
            popup.setPopupView(preview);
            popup.setDismissOnLongPressStop(true);
            popup.setDismissOnTouchOutside(true);
            popup.setAnimationType(LongPressPopup.ANIMATION_TYPE_FROM_CENTER);

            popup.build().register();
        }

        /**
         * These interface callbacks take no action; taps are handled by the container listener set
         * in the constructor.
         */
        @Override
        public void onClick(View view) {

        }

        @Override
        public void onViewInflated(@Nullable String tag, View view) {

        }

        @Override
        public void onPopupShow(@Nullable String tag) {

        }

        @Override
        public void onPopupDismiss(@Nullable String tag) {

        }
    }
}
