/*
 * Shows a list of square thumbnails in which each item is either a TitledUri, loaded from the file
 * path in its title, or a Bitmap shown directly. setItems keeps the caller's list as it is and
 * does not notify, so the caller must refresh the adapter after changing items.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.binding.ItemSquareCardBinding;
import com.solidappsinc.turnlivewallpaper.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import app.frames.TitledUri;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        public ThumbnailViewHolder(ItemSquareCardBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.carouselImageView;
        }
    }

    private List items;

    private LayoutInflater inflater;

    public ThumbnailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        // Anything that is not a TitledUri is cast to Bitmap, so any other type throws
        // ClassCastException. Files load at 300px wide, with a placeholder shown while loading.
        if (items.get(position) instanceof TitledUri) {
            Picasso.get().load(new File(((TitledUri) items.get(position)).getTitle())).resize(300, 0)
                    .placeholder(R.drawable.ic_wallpaper_placeholder).into(holder.thumbnail);
        } else
            holder.thumbnail.setImageBitmap((Bitmap) items.get(position));
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSquareCardBinding binding = ItemSquareCardBinding.inflate(inflater, parent, false);
        return new ThumbnailViewHolder(binding);
    }

    /**
     * Keeps the reference without copying, so changes to the caller's list appear after the next
     * refresh.
     */
    public void setItems(List newItems) {
        this.items = newItems;
    }

    @Override
    public int getItemCount() {
        // items starts null, so setItems must come before the first count query.
        return items.size();
    }
}
