/*
 * Drives a three-column grid of video items, where each row shows a Glide thumbnail loaded from
 * the item's summary path, the item's path as its title, and a selected overlay with a play icon
 * while the item is enabled. Tapping a row calls selectPosition, which enables that item and
 * disables the one enabled before; the tap then stores the item's summary in selectedVideoPath.
 * Each bind also builds a new VideoView preview and registers a long-press popup on the row
 * container, so holding a row shows the video in a popup. The selectedPosition field links taps,
 * setItems and later rebinds.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.frames.SettingsItem;
import app.media.WallpaperUtils;
import com.application.livewallpaper.binding.VideoItemViewBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rm.com.longpresspopup.LongPressPopup;
import rm.com.longpresspopup.LongPressPopupBuilder;
import rm.com.longpresspopup.PopupInflaterListener;
import rm.com.longpresspopup.PopupStateListener;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    /**
     * Each SettingsItem's summary serves as the video location and its enabled flag as the
     * selection mark; the path is only used as display text.
     */
    public List<SettingsItem> items = new ArrayList<>();
    /**
     * Stays empty until a row is tapped, after which selectVideo stores that item's summary here.
     */
    public String selectedVideoPath = "";
    public Context context;
    private int columns = 3;
    private double itemSize;
    /**
     * -1 means no item has been enabled through selectPosition.
     */
    private int selectedPosition = -1;

    public VideoAdapter(Context context) {
        this.context = context;

        // Row height is the screen width divided by columns, so a 1080-pixel-wide screen gives
        // 360-pixel rows.
        itemSize = WallpaperUtils.getScreenWidth(context) / columns;


    }

    public List<SettingsItem> getItems() {
        return items;
    }

    public String getSelectedVideoPath(){return selectedVideoPath;}

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        SettingsItem item = items.get(position);
        holder.title.setText(item.getPath());
        // Uri.fromFile treats the summary as a local file path for the thumbnail.
        Uri uri = Uri.fromFile(new File(item.getSummary()));
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        builder.thumbnail(0.1F);
        builder.into(holder.thumbnail);
        // Both branches set the overlay and the icon because holders are recycled, and a row left
        // untouched would keep the previous item's look.
        if (item.isEnabled()){
            holder.overlay.setSelected(true);
            holder.playIcon.setVisibility(View.VISIBLE);
        }else if (!item.isEnabled()){
            holder.overlay.setSelected(false);
            holder.playIcon.setVisibility(View.GONE);
        }
        // Each bind replaces the holder's VideoView and popup, so a long press previews the item
        // now bound rather than an earlier one.
        holder.startPreview(position,context);

    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without attaching it to the parent, because RecyclerView adds it
        // itself.
        VideoItemViewBinding binding = VideoItemViewBinding.inflate(LayoutInflater.from(context), parent, false);
        return new VideoHolder(binding);
    }

    /**
     * Clears the previous item before enabling the new one and rebinds both rows. selectedPosition
     * must still index into items, so setItems moves it with the selected item or clears it.
     */
    public void selectPosition(int adapterPosition) {
        if (selectedPosition != -1){
            items.get(selectedPosition).setEnabled(false);
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = adapterPosition;
        items.get(adapterPosition).setEnabled(true);
        notifyItemChanged(adapterPosition);
    }


    public class VideoHolder extends RecyclerView.ViewHolder implements PopupInflaterListener, PopupStateListener, View.OnClickListener {
        private MediaPlayer mediaPlayer = new MediaPlayer();
        private VideoView videoView;
        private ImageView thumbnail;
        private TextView title;
        private RelativeLayout container;
        private ImageView playIcon;
        private View overlay;
        private LongPressPopup popupHelper;

        /**
         * onPopupShow starts the current preview view. onPopupDismiss stops playback, which releases
         * the view's own player, and then releases the player captured in onPrepared (again, if it is
         * that one).
         */
        @Override
        public void onPopupShow(@Nullable String clickedViewTag) {
            videoView.start();
        }

        @Override
        public void onViewInflated(@Nullable String clickedViewTag, View clickedView) {

        }

        @Override
        public void onPopupDismiss(@Nullable String clickedViewTag) {
            videoView.stopPlayback();
            mediaPlayer.release();
        }

        public VideoHolder(@NonNull VideoItemViewBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.videoImgView;
            title = binding.durationTxt;
            container = binding.container;
            playIcon = binding.checkbox;
            overlay = binding.foregroundView;
            // Applies the itemSize height computed in the constructor to the row container.
            container.getLayoutParams().height = (int) itemSize;
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 while the holder has no current position, for
                    // example during a removal, and the tap is then ignored.
                    int position = getAdapterPosition();
                    if (position != -1) {
                        selectPosition(position);
                        selectVideo(position);
                    }


                }
            });

        }

        // Builds a looping video preview shown in a popup on long press of the item.
        public void startPreview(int position,Context context) {
            // This replaces the previous preview view, so onPopupShow and onPopupDismiss act on the
            // latest bind's view.
            videoView = new VideoView(context);
            // The summary is parsed as a URI string here, whereas onBindViewHolder wraps the same
            // value in a file URI.
            videoView.setVideoURI(Uri.parse(items.get(position).getSummary()));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The prepared player is kept so onPopupDismiss can release it. Until preparation, the
                    // field holds the player created with the holder.
                    mediaPlayer.setLooping(true);
                    VideoHolder.this.mediaPlayer = mediaPlayer;
                }
            });
            LongPressPopupBuilder helper = new LongPressPopupBuilder(context);
            // The popup targets the same container that handles taps; it closes when the long
            // press ends or on a touch outside it.
            helper.setTarget(container);
            helper.setPopupView(videoView);
            helper.setDismissOnLongPressStop(true);
            helper.setDismissOnTouchOutside(true);
            helper.setInflaterListener(this);
            helper.setPopupListener(this);
            helper.setAnimationType(LongPressPopup.ANIMATION_TYPE_FROM_CENTER);
            popupHelper = helper.build();
            // Playback is started here at bind time as well as in onPopupShow.
            videoView.start();
            // register attaches the long-press handling to the container; without it the popup
            // never opens.
            popupHelper.register();


        }

        @Override
        public void onClick(View v) {

        }
    }

    public void setItems(List<SettingsItem> newItems) {
        // Keeps the selected object rather than its index, and indexOf finds it in the new list by
        // equals. For example, if it was at 4 and the new list holds it at 1, selectedPosition
        // becomes 1; if it is absent, the result is -1.
        SettingsItem selected = selectedPosition != -1 ? items.get(selectedPosition) : null;
        // Copies newItems, so later changes to the caller's list do not reach the adapter.
        items = new ArrayList<>(newItems);
        selectedPosition = items.indexOf(selected);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void selectVideo(int adapterPosition) {
        // Stores the same summary value that serves as the thumbnail and preview source.
        selectedVideoPath = items.get(adapterPosition).getSummary();
    }
}
