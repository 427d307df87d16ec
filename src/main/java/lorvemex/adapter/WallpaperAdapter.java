/*
 * Shows wallpaper entries in a RecyclerView using three row kinds chosen from each entry's flags:
 * an add-item header, a titled entry with an optional image, and an image-only entry. Callers
 * first install a list with setItemsWithHeader or setItemsWithDefault, which put a header entry at
 * index 0 and, for the latter, a default entry at index 1; later inserts keep that order by
 * placing items after those slots. Most edits copy the current list, change the copy and swap it
 * in before notifying, while setItem writes into the current list directly. Clicks and long
 * presses on every row kind go to the ItemClickListener with the row's adapter position.
 */
package lorvemex.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.ItemClickListener;
import com.application.livewallpaper.binding.ImageWallpaperItemBinding;
import com.application.livewallpaper.binding.ImageWallpaperNoTextBinding;
import com.application.livewallpaper.binding.ImageWallpaperWithTextBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solidappsinc.turnlivewallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.media.WallpaperUtils;
import lorvemex.data.ImageEntity;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until one of the setItemsWith methods runs, so getItemCount and binding need that call
     * first.
     */
    private List<ImageEntity> items;
    private double sizePercentage = 0.3;
    private Context context;
    private ItemClickListener clickListener;
    private int screenHeight;
    private boolean selectionMode;

    public WallpaperAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        screenHeight = WallpaperUtils.getScreenHeight(context);
        this.clickListener = clickListener;

    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    private boolean isUrlMissing(ImageEntity newImage) {
        return newImage.getImageUrl() == null;
    }
    /**
     * Inserts the header into the caller's list itself rather than a copy, so the caller sees the
     * extra first element. The header is marked only by its selected flag, which getItemViewType
     * maps to the add-item row.
     */
    public void setItemsWithHeader(List<ImageEntity> items){
        ImageEntity addItemHeader = new ImageEntity();
        addItemHeader.setSelected(true);
        items.add(0, addItemHeader);
        this.items = items;
        notifyDataSetChanged();
    }
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }
    /**
     * Puts a header at 0 and a default entry at 1 ahead of the caller's items, modifying the
     * passed list. The default entry is enabled, so it renders as a titled row; it has no image
     * URL and takes its title from the default_title string.
     */
    public void setItemsWithDefault(List<ImageEntity> items){
        ImageEntity addItemHeader = new ImageEntity();
        ImageEntity defaultWallpaper = new ImageEntity();
        defaultWallpaper.setWifiName(context.getString(R.string.default_title));
        defaultWallpaper.setEnabled(true);
        defaultWallpaper.setDefault(true);
        defaultWallpaper.setImageUrl(null);

        addItemHeader.setSelected(true);
        items.add(0, addItemHeader);
        items.add(1, defaultWallpaper);

        this.items = items;
        notifyDataSetChanged();
    }
    /**
     * Works on a copy so a list previously returned by getItems is not changed, then animates just
     * the removed row.
     */
    public void removeItem(int position) {
        List<ImageEntity> alter = new ArrayList<>(getItems());
        alter.remove(position);
        this.items = alter;
        notifyItemRemoved(position);
    }
    /**
     * Unlike the other edits, this writes into the current list, which may be the very list passed
     * to setItemsWithHeader or setItemsWithDefault.
     */
    public void setItem(int position, ImageEntity image) {
        items.set(position, image);
        notifyItemChanged(position);
    }
    /**
     * A header-flagged entry goes to index 0; any other goes to 1, directly after the header and
     * ahead of a default entry if one is present. Inserting at 1 needs at least one item in the
     * list.
     */
    public void addItemAtTop(ImageEntity image) {
        List<ImageEntity> alter = new ArrayList<>(getItems());
        if (image.isSelected()) {
            alter.add(0, image);
        } else {
            alter.add(1, image);

        }
        this.items = alter;
        notifyDataSetChanged();
    }
    /**
     * The copy is shallow, so nulling the URL changes the same entity object that the old list and
     * any caller hold; the row is then rebound without an image.
     */
    public void clearItemUrl(int position) {
        List<ImageEntity> alter = new ArrayList<>(getItems());
        ImageEntity entityAtPosition = alter.get(position);
        entityAtPosition.setImageUrl(null);
        this.items = alter;
        notifyItemChanged(position);
    }
    /**
     * Keeps the header, default, rest order: header-flagged entries go to 0, default entries to 1
     * and all others to 2. For example, with [header, default, A], adding B gives [header,
     * default, B, A]. Index 2 needs the list to hold at least two items.
     */
    public void addItemByType(ImageEntity image) {
        List<ImageEntity> alter = new ArrayList<>(getItems());
        if (image.isSelected()) {
            alter.add(0, image);
        } else if (image.isDefault()) {
            alter.add(1, image);

        } else {
            alter.add(2, image);
        }
        this.items = alter;
        notifyDataSetChanged();
    }

    public List<ImageEntity> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 3: add-item header, 0: entry with title, 1: image only
    @Override
    public int getItemViewType(int position) {

        // Order matters: an entry flagged selected is a header even if it is also enabled.
        if (getItems().get(position).isSelected()) {
            return 3;
        } else if (getItems().get(position).isEnabled()) {
            return 0;
        } else {
            return 1;
        }


    }

    /**
     * Image-only row for entries that are neither header nor enabled; the whole container, not
     * just the image, takes the click.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public LinearLayout container;

        public ImageHolder(ImageWallpaperNoTextBinding itemView) {
            super(itemView.getRoot());
           
            this.image = itemView.wallpaperImage;
            this.container = itemView.container;
            RelativeLayout imageLabel = itemView.getRoot().findViewById(R.id.lowertxt);
            TextView textInside = itemView.innerText;
            container.requestLayout();
            // Row height is screenHeight times sizePercentage, truncated; for example, 1920 px
            // times 0.3 gives 576 px.
            container.getLayoutParams().height = (int) (screenHeight * sizePercentage);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(v, getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed, so Android may also
                    // perform a normal click on the same row when the finger lifts.
                    return false;
                }
            });
        }

    }

    /**
     * Holder for the header row at index 0; onBindViewHolder sets nothing on it, so it shows only
     * its inflated layout.
     */
    public class AddItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public AddItemHolder(ImageWallpaperItemBinding itemView) {
            super(itemView.getRoot());
           
            RoundedImageView image = itemView.wallpaperImage;            
            this.container = itemView.container;
            RelativeLayout imageLabel = itemView.getRoot().findViewById(R.id.lowertxt);
            TextView textInside = itemView.getRoot().findViewById(R.id.innerText);
            container.requestLayout();
            container.getLayoutParams().height = (int) (screenHeight * sizePercentage);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(v, getAdapterPosition());
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Holder for enabled entries, which include the default entry; it shows the image, the entry's
     * wifiName as the title and a selection highlight.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public RoundedImageView image;
        public LinearLayout container;
        public TextView title;

        public ItemHolder(ImageWallpaperWithTextBinding itemView) {
            super(itemView.getRoot());

            this.image = itemView.wallpaperImage;
            this.container = itemView.container;
            RelativeLayout imageLabel = itemView.lowerTextLayout;
            ImageView addIcon = itemView.plusIcon;
            this.title = itemView.descriptionText;
            container.requestLayout();
            container.getLayoutParams().height = (int) (screenHeight * sizePercentage);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(v, getAdapterPosition());
                    }
                    return false;
                }
            });
        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int listPosition) {
        // Binding is chosen by the holder's class, which onCreateViewHolder derived from
        // getItemViewType for this same position.
        ImageEntity image = items.get(listPosition);
        if (holder instanceof ImageHolder) {
            // An entry without a URL (cleared) loads nothing and leaves the image empty.
            Picasso.get()
                    .load(image.getImageUrl() == null ? null : Uri.parse(image.getImageUrl()))
                    .fit()
                    .centerCrop()
                    .into(((ImageHolder) holder).image);

        } else if (holder instanceof ItemHolder) {

            // In selection mode, only a default entry without a URL is highlighted. Every other
            // entry has the highlight cleared.
            if (isSelectionMode() && isUrlMissing(image) && image.isDefault()) {
                selectItem((ItemHolder) holder);
            } else {
                deselectItem((ItemHolder) holder);
            }
            // A null URL clears the bitmap so a recycled holder does not keep the previous entry's
            // picture.
            if (image.getImageUrl() != null) {
                Picasso.get()
                        .load(Uri.parse(image.getImageUrl()))
                        .fit()
                        .centerCrop()
                        .into(((ItemHolder) holder).image);
                
            } else {
                ((ItemHolder) holder).image.setImageBitmap(null);
                
            }

            ((ItemHolder) holder).title.setText(image.getWifiName());
        } else if (holder instanceof AddItemHolder) {


        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Each view type from getItemViewType has its own layout binding; since getItemViewType
        // only returns 0, 1 or 3, one of these branches always sets the holder.
        if (viewType == 1) {
            ImageWallpaperNoTextBinding itemView = ImageWallpaperNoTextBinding.inflate(inflater, parent, false);
            holder = new ImageHolder(itemView);
        }
        if (viewType == 0) {

            ImageWallpaperWithTextBinding  itemView = ImageWallpaperWithTextBinding.inflate(inflater, parent, false);
            holder = new ItemHolder(itemView);
        }
        if (viewType == 3) {
            ImageWallpaperItemBinding  itemView = ImageWallpaperItemBinding.inflate(inflater, parent, false);
            holder = new AddItemHolder(itemView);
        }

        return holder;
    }

    public void selectItem(ItemHolder holder) {
        holder.container.setSelected(true);

    }

    public void deselectItem(ItemHolder holder) {
        holder.container.setSelected(false);

    }
}
