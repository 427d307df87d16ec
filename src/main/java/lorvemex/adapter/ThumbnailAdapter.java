/*
 * Shows image entries as a grid of fixed-height thumbnails, each captioned with the label of its
 * weather code, and forwards taps and long presses on the image to an ItemClickListener with the
 * item's adapter position. The adapter owns a list that starts empty and is replaced with setItems
 * or patched with setItem. Each bound row first has its highlight cleared. Then, while selection
 * mode is on, an entry with weather code -1 is highlighted only if it has no image URL.
 */
package lorvemex.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.ItemClickListener;
import com.application.livewallpaper.binding.ImageWallpaperWithTextBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.media.WallpaperUtils;
import lorvemex.data.ImageEntity;
import lorvemex.weather.WeatherCondition;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

    /**
     * Fraction of the screen height given to each thumbnail row; with a 2000 px screen, rows are
     * 600 px tall.
     */
    private double sizePercentage = 0.3;
    private Context context;
    private List<ImageEntity> items;
    private ItemClickListener clickListener;
    private int screenHeight ;
    private boolean selectionMode ;

    public ThumbnailAdapter(Context context,ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // Read once here, and every holder sizes its row from this stored value.
        this.screenHeight = WallpaperUtils.getScreenHeight(context);
        this.items = new ArrayList<>();

    }

    public List<ImageEntity> getItems() {
        return items;
    }
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }
    private boolean isUrlMissing(ImageEntity newImage) {
        return newImage.getImageUrl() == null;
    }
    public boolean isSelectionMode() {
        return selectionMode;
    }


    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        ImageWallpaperWithTextBinding itemView = ImageWallpaperWithTextBinding.inflate(LayoutInflater.from(context),parent,false);
        return new ThumbnailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailAdapter.ThumbnailHolder holder, int position) {

       
        String weatherDescription = WeatherCondition.fromCode(items.get(position).getWeather()).getLabel();
        String url = items.get(position).getImageUrl();

        // Holders are recycled, so a highlight left from an earlier item is cleared before this
        // one decides its own.
        if(holder.container.isSelected()){
            holder.container.setSelected(false);
        }

        holder.title.setText(weatherDescription);



        // A null URL clears the image so a recycled holder does not keep the previous item's
        // picture.
        if (url != null) {
            Uri uri = Uri.parse(url);
            Picasso.get().load(uri).fit().centerCrop().into(holder.image);

        } else {
            holder.image.setImageBitmap(null);

        }
        // Only entries with weather code -1 are affected, and only in selection mode; all others
        // keep the cleared state from above.
        if(items.get(position).getWeather() == -1 && isSelectionMode()){
            if (isUrlMissing(items.get(position))) {    
                    selectHolder(holder);
                
            } else {
                deselectHolder(holder);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void deselectHolder(ThumbnailHolder holder) {
        holder.container.setSelected(false);

    }

    public void selectHolder(ThumbnailHolder holder) {
        holder.container.setSelected(true);

    }
    /**
     * Swaps the backing list reference without notifying, so the caller must refresh the view;
     * later setItem calls write into this list.
     */
    public void setItems(List<ImageEntity> alter){
        this.items = alter;
    }


    /**
     * Overwrites one entry in place and redraws only that row; position must be within the current
     * list.
     */
    public void setItem(ImageEntity image,int position){

        items.set(position,image);
        notifyItemChanged(position);

    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {

        public RoundedImageView image;
        public LinearLayout container;
        public TextView title;

        public ThumbnailHolder(ImageWallpaperWithTextBinding itemView) {
            super(itemView.getRoot());

            this.image = itemView.wallpaperImage;
            this.title = itemView.descriptionText;
            this.container = itemView.container;
            container.requestLayout();
            container.getLayoutParams().height = (int) (screenHeight * sizePercentage);

            image.setOnClickListener(this::onItemClick);
            // Returns true so the long press is consumed and no ordinary click follows it; the
            // position may be RecyclerView.NO_POSITION if the holder is not bound to a row.
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(view,getAdapterPosition());
                    }
                    return true;
                }
            });
        }

        private void onItemClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view,getAdapterPosition());
            }
        }
    }
}
