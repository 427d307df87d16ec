/*
 * Shows a three-column grid of media URIs with one item selected at a time. A tap clears the first
 * flagged item, flags the tapped one, rebinds the grid and records that item's URI as selectedUri.
 * Each bind loads a 300 by 300 thumbnail with a placeholder and shows the badge and selected
 * container for the flagged item. It also registers a long-press popup that loads the item as an
 * animated GIF.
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
import androidx.recyclerview.widget.RecyclerView;

import app.frames.UriWithFlag;
import app.media.WallpaperUtils;

import com.application.livewallpaper.binding.GifItemBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.solidappsinc.turnlivewallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rm.com.longpresspopup.LongPressPopup;
import rm.com.longpresspopup.LongPressPopupBuilder;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>{

    public Context context;
    private int columns = 3;
    private double itemHeight;
    public List<UriWithFlag> items;
    /**
     * Only changes through updateSelectedUri; selectItem alone leaves it as it was, so choosing an
     * item from code takes both calls.
     */
    public Uri selectedUri;


    public PhotoAdapter(Context context) {
        this.context = context;
        // Square cells: screen width / 3, e.g. 1080 / 3 = 360 px.
        this.itemHeight = WallpaperUtils.getScreenWidth(context) / columns;
    }

    public Uri getSelectedUri() {
        return selectedUri;
    }

    public List<UriWithFlag> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Picasso.get().load(items.get(position).getUri())
                .resize(300, 300)
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.imageView);


        if(items.get(position).isSelected()) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.container.setSelected(true);
        } else {
            holder.badge.setVisibility(View.GONE);
            holder.container.setSelected(false);
        }

        holder.showPreviewPopup(position, context);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        GifItemBinding binding = GifItemBinding.inflate(LayoutInflater.from(context), viewGroup, false);
         return new PhotoViewHolder(binding);
    }


    /**
     * Stops at the first flagged item, which clears the old selection while at most one item is
     * flagged. It then flags position and rebinds all rows. Example: item 2 flagged, tap on 5, so
     * 2 is cleared, 5 is set, and every row redraws.
     */
    public void selectItem(int position) {
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).isSelected()) {
                items.get(i).setSelected(false);
                break;
            }

        }
        items.get(position).setSelected(true);
        this.notifyDataSetChanged();
    }

    public void updateSelectedUri(int position) {
        selectedUri = items.get(position).getUri();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<UriWithFlag> items) {
        // Copies the list while sharing the elements, so selection flags also change the caller's
        // items.
        this.items = new ArrayList<>(items);
        this.notifyDataSetChanged();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        RelativeLayout container;
        ImageView badge;
        View selectedView;


        public PhotoViewHolder(@NonNull GifItemBinding binding) {
            super(binding.getRoot());
            imageView = binding.roundedThumbnailGif;
            container = binding.containerLayout;
            badge = binding.checkbox;
            selectedView = binding.foregroundView;

            container.getLayoutParams().height = (int)itemHeight;


            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // -1 means the holder has no adapter position, so the tap is dropped.
                    if(pos != -1) {
                        // Flags the item and redraws the grid before the URI is recorded; both
                        // steps read the same position.
                        selectItem(pos);
                        updateSelectedUri(pos);

                    }
                }
            });


        }

        /**
         * Same popup wiring as the other grid adapters, but the view first shows a drawable until
         * Glide replaces it with the loaded item.
         */
        public void showPreviewPopup(int pos, Context ctx){
            // preview image shown in the long-press popup
            ImageView imageView = new ImageView(ctx);
            imageView.getAdjustViewBounds();
            LinearLayout.LayoutParams llparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WallpaperUtils.dpToPx(300));
            llparams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(llparams);
            imageView.setImageResource(R.drawable.ic_camera_unselected);

            // asGif makes Glide decode the URI as an animated GIF rather than a still image.
            RequestBuilder<GifDrawable> requestBuilder = Glide.with(ctx).asGif();
            requestBuilder.load(items.get(pos).getUri());
            requestBuilder.into(imageView);

            LongPressPopupBuilder popup = new LongPressPopupBuilder(ctx);
            popup.setTarget(container);
            popup.setPopupView(imageView);
            popup.setDismissOnLongPressStop(true);
            popup.setDismissOnTouchOutside(true);
            popup.setAnimationType(LongPressPopup.ANIMATION_TYPE_FROM_CENTER);
            popup.build().register();

        }
    }
}
