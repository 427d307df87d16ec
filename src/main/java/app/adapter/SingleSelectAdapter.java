/*
 * Shows a three-column grid of URIs with at most one selected item, tracked both by
 * selectedPosition and by the item's own flag. A tap moves the selection through
 * setSelectedPosition, which clears the old item, flags the new one and rebinds just those two
 * rows, and then stores the tapped item's URI. setItems copies the new list and looks up the
 * previously selected item in it with indexOf, so the selection follows that item or is dropped.
 * Each bind loads a thumbnail with a tenth-size preview and registers a long-press popup showing
 * the full image.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import app.frames.SelectableUri;
import app.media.WallpaperUtils;

import com.application.livewallpaper.binding.PanoramaItemBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import rm.com.longpresspopup.LongPressPopup;
import rm.com.longpresspopup.LongPressPopupBuilder;
import rm.com.longpresspopup.PopupInflaterListener;
import rm.com.longpresspopup.PopupStateListener;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SingleViewHolder>{

    private int columns = 3;
    private Context context;
    private List<SelectableUri> items;
    private Uri selectedUri;
    private double itemHeight;
    /**
     * -1 means nothing is selected; otherwise it is an index into items whose element carries the
     * selected flag.
     */
    private int selectedPosition = -1;


    public SingleSelectAdapter(Context context) {
        this.context = context;
        this.itemHeight = WallpaperUtils.getScreenWidth(context) / columns;
    }

    /**
     * The interface methods below have empty bodies, so the holder reacts only through the
     * container click listener set in its constructor.
     */
    public class SingleViewHolder extends RecyclerView.ViewHolder implements PopupInflaterListener, PopupStateListener, View.OnClickListener{
     private ImageView thumbnail;
     private RelativeLayout container;
     private ImageView badge;
     private View overlay;
     private View emptyView;

        public SingleViewHolder(@NonNull PanoramaItemBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.imgView;
            container = binding.container;
            badge = binding.checkBox;
            overlay = binding.foregroundView;


            container.getLayoutParams().height = (int)itemHeight;
            // Shown when the adapter's list is empty at the moment this holder is created; nothing
            // here hides it again.
            emptyView = binding.getRoot().findViewById(R.id.view_empty);
            if(getItems().size() == 0) emptyView.setVisibility(View.VISIBLE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means the holder is detached from any position, so the tap is ignored.
                    int pos = getAdapterPosition();
                    if(pos != -1) {
                        setSelectedPosition(pos);
                        updateSelectedUri(pos);
                    }
                }
            });
        }
        /**
         * Creates a full-width, 300 dp high image view, loads the item's full image into it, and
         * attaches a popup to the row container. The popup closes when the press ends or on an
         * outside touch.
         */
        public void showPreviewPopup(int pos, Context ctx){
            // preview image shown in the long-press popup
            ImageView imageView = new ImageView(ctx);
            imageView.getAdjustViewBounds();
            LinearLayout.LayoutParams llparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WallpaperUtils.dpToPx(300));
            llparams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(llparams);
            Glide.with(ctx).load(items.get(pos).getUri())
                    .into(imageView);

                    LongPressPopupBuilder popup = new LongPressPopupBuilder(ctx);
                    popup.setTarget(container);
                    popup.setPopupView(imageView);
                    popup.setDismissOnLongPressStop(true);
                    popup.setDismissOnTouchOutside(true);
                    popup.setAnimationType(LongPressPopup.ANIMATION_TYPE_FROM_CENTER);
                    popup.build().register();

        }

        @Override
        public void onViewInflated(@Nullable String s, View view) {

        }

        @Override
        public void onPopupShow(@Nullable String s) {

        }

        @Override
        public void onPopupDismiss(@Nullable String s) {

        }

        @Override
        public void onClick(View v) {

        }
    }

    public Uri getSelectedUri() {
        return selectedUri;
    }

    public List<SelectableUri> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull SingleViewHolder holder, int position) {
        SelectableUri item = items.get(position);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getUri());
        // thumbnail(0.1f) has Glide show a tenth-size image while the full one loads.
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.thumbnail);

        // The flag drives both the overlay's selected state and the badge visibility, so a
        // recycled row is repainted either way.
        if(item.isSelected()) {
            holder.overlay.setSelected(true);
            holder.badge.setVisibility(View.VISIBLE);

        } else {
            holder.overlay.setSelected(false);

            holder.badge.setVisibility(View.GONE);
        }

        holder.showPreviewPopup(position, context);
    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PanoramaItemBinding binding = PanoramaItemBinding.inflate(LayoutInflater.from(context), viewGroup, false);

        return new SingleViewHolder(binding);
    }

    /**
     * Clears and rebinds the old row first, then flags and rebinds the new one. Example: 4
     * selected, tap on 7, so row 4 loses its flag and redraws and row 7 gains it. Tapping the
     * selected row clears and then sets it again, so it stays selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        if(this.selectedPosition != -1) {
            items.get(this.selectedPosition).setSelected(false);
            notifyItemChanged(this.selectedPosition);
        }

        this.selectedPosition = selectedPosition;
        items.get(selectedPosition).setSelected(true);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<SelectableUri> items) {
        // Copies the list. The elements are shared, so selection flags set here also change the
        // caller's items. The selected position moves with the selected item, or is cleared.
        SelectableUri selected = this.selectedPosition != -1 ? this.items.get(this.selectedPosition) : null;
        this.items = new ArrayList<>(items);
        // With nothing selected, selected is null and indexOf gives -1 unless the list holds a
        // null element.
        this.selectedPosition = this.items.indexOf(selected);
        this.notifyDataSetChanged();
    }

    /**
     * Kept apart from setSelectedPosition. setItems does not touch it, so it can still hold a URI
     * whose item has left the list.
     */
    public void updateSelectedUri(int position) {
        this.selectedUri = items.get(position).getUri();
    }
}
