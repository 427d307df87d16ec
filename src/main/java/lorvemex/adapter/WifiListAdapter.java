/*
 * Lists Wi-Fi network names as text rows and reports taps and long presses on a row to an
 * ItemClickListener with its adapter position. Each row uses the same layout. An entry equal to
 * the marker string WIFI_LIST_TITLE is shown as a bold, accent-coloured prompt instead of its own
 * text. The entry list must be set with setEntries before the view asks for its size.
 */
package lorvemex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.ItemClickListener;
import com.application.livewallpaper.binding.ItemWifiNetworkBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; each click handler checks it before calling.
     */
    private ItemClickListener clickListener;
    private Context context;
    private List<String> entries;

    public WifiListAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;

    }

    public List<String> getEntries() {
        return entries;
    }

    /**
     * Replaces the list reference only; no notify call is made here, so the caller triggers the
     * redraw.
     */
    public void setEntries(List<String> entries) {
        this.entries = entries;

    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class WifiHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView label;

        public WifiHolder(ItemWifiNetworkBinding binding) {
            super(binding.getRoot());

            this. container = binding.container;
            this. label = binding.wifiName;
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
                    // Returning false leaves the long press unconsumed, so a normal click may also
                    // follow on release.
                    return false;
                }
            });
        }

    }

    /**
     * Both branches set text and colour, because holders are recycled between the title row and
     * the name rows.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int listPosition) {

        // the title marker entry is shown as a bold header row
        if (entries.get(listPosition).equals("WIFI_LIST_TITLE")) {
            ((WifiHolder) holder).label.setText(context.getString(R.string.choose_wifi_network));
            ((WifiHolder) holder).label.setTextColor(context.getResources().getColor(R.color.colorAccent));
            ((WifiHolder) holder).label.setTypeface(((WifiHolder) holder).label.getTypeface(), Typeface.BOLD);

        } else {
            ((WifiHolder) holder).label.setText(entries.get(listPosition));
            ((WifiHolder) holder).label.setTextColor(context.getResources().getColor(R.color.black));
            ((WifiHolder) holder).label.setTypeface(((WifiHolder) holder).label.getTypeface(), Typeface.NORMAL);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only one view type exists, so every row gets a WifiHolder, which onBindViewHolder casts
        // to without checking.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        ItemWifiNetworkBinding itemView = ItemWifiNetworkBinding.inflate(inflater, parent, false);
        holder = new WifiHolder(itemView);

        return holder;
    }
}
