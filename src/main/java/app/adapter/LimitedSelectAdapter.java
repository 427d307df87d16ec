/*
 * Shows a three-column grid of image URIs in which up to 20 items can be ticked. It keeps both a
 * per-item enabled flag and a separate list of ticked items in tap order. A tap first runs
 * toggleSelection, which flips the flag or, at the limit, creates a dialog instead of enabling.
 * The click handler then adds or removes the item in selectedItems according to the flag's new
 * value. Every bind loads a resized thumbnail, paints the ticked state and registers a long-press
 * preview popup.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.frames.TitledUri;
import app.media.WallpaperUtils;

import com.application.livewallpaper.AlertDialogFragment;
import com.application.livewallpaper.MainActivity;
import com.application.livewallpaper.binding.ImagesItemViewBinding;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rm.com.longpresspopup.LongPressPopup;
import rm.com.longpresspopup.LongPressPopupBuilder;

public class LimitedSelectAdapter extends RecyclerView.Adapter<LimitedSelectAdapter.LimitedViewHolder> {



    public Context context;
    private List<TitledUri> items;
    /**
     * toggleSelection's limit check reads the size of this list, not a count of enabled flags.
     */
    private List<TitledUri> selectedItems = new ArrayList<>();
    /**
     * Cells are square, with side screen width divided by this count, e.g. 1080 / 3 = 360 px.
     */
    private int columns = 3;
    private double itemHeight;


    public LimitedSelectAdapter(Context context) {
        this.context = context;
        this.itemHeight = WallpaperUtils.getScreenWidth(context) / columns;
    }

    public List<TitledUri> getItems() {
        return items;
    }

    public class LimitedViewHolder extends RecyclerView.ViewHolder{

        ImageView thumbnail;
        ImageView badge;
        RelativeLayout container;
        View overlay;


        public LimitedViewHolder(@NonNull ImagesItemViewBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.imgView;
            badge = binding.checkbox;
            container = binding.container;
            overlay = binding.foregroundView;

            container.getLayoutParams().height = (int)itemHeight;

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if(pos != -1) {
                        // Runs first, so the branch below sees the flag after the flip: a newly
                        // enabled item is appended and a newly disabled one removed.
                        toggleSelection(pos);
                        if(items.get(pos).isEnabled()) {
                            // If toggleSelection refused at the limit, the flag stays false and
                            // the remove below finds nothing to drop.
                            if(selectedItems.size() < 20) {
                                selectedItems.add(items.get(pos));
                            }


                        } else {
                            // Removal matches by equals on TitledUri.
                            selectedItems.remove(items.get(pos));
                        }

                    }
                }
            });

        }

        /**
         * Builds a new image view, full width by 300 dp, loads the full image into it, and
         * registers a popup on the row container. The popup shows while the press is held and
         * closes on release or an outside touch. Bind calls this each time, so the popup follows
         * the currently bound position.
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

    }

    @Override
    public void onBindViewHolder(@NonNull LimitedViewHolder holder,final int position) {
        TitledUri item = items.get(position);

        // A height of 0 makes Picasso scale to 300 px wide and keep the aspect ratio.
        Picasso.get().load(items.get(position).getUri())
                .resize(300, 0)
                .into(holder.thumbnail);

        if(item.isEnabled()) {
            holder.container.setSelected(true);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.container.setSelected(false);
            holder.badge.setVisibility(View.GONE);
        }
        holder.showPreviewPopup(position, context);

    }

    @NonNull
    @Override
    public LimitedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImagesItemViewBinding binding = ImagesItemViewBinding.inflate(LayoutInflater.from(context), parent, false);
        return new LimitedViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Disabling is always allowed. Enabling is refused once 20 items are in selectedItems, and the
     * flag then stays false. The whole grid is rebound afterwards.
     */
    public void toggleSelection(int position) {
        if(items.get(position).isEnabled()) {
            items.get(position).setEnabled(false);
        } else {
            if(selectedItems.size() < 20) {
                items.get(position).setEnabled(true);
            } else {
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(11, ((MainActivity)context).getSupportFragmentManager().beginTransaction());
                dialog.setListener(new AlertDialogFragment.ActionListener() {
                    @Override
                    public void onAction() {
                        dialog.dismiss();
                    }
                });
            }
        }
        notifyDataSetChanged();
    }

    public List<TitledUri> getSelectedItems() {
        return selectedItems;
    }

    public void setItems(List<TitledUri> items) {
        // Copies the list but shares the elements, so enabled flags set here also show in the
        // caller's items.
        this.items = new ArrayList<>(items);
         this.notifyDataSetChanged();
    }

    /**
     * Uses the caller's list directly; later taps add to and remove from it.
     */
    public void setSelectedItems(List<TitledUri> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
