package lorvemex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.ItemClickListener;
import com.application.livewallpaper.binding.WifiDialogBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import lorvemex.adapter.WifiListAdapter;

/* When a user chooses to create / schedule a wallpaper based on the WIFI network, a picker is shown, listing
 * the WIFI network names held by the activity - and allowing the user to select one, to use for scheduling.
 *
 *
 */
public class WifiListDialogFragment extends DialogFragment  {

    WifiDialogBinding binding = null;

    private WifiListAdapter wifiAdapter;
    private Context context;

    private WallpaperGridFragment.WifiNameCallback selectListener;

    public static WifiListDialogFragment newInstance(){
        WifiListDialogFragment fragment = new WifiListDialogFragment();
        return fragment;
    }

    public WifiDialogBinding getBinding(){
        return this.binding;
    }



    /**
     * This must be set before any row is clicked, because the click handler calls it without a
     * null check.
     */
    public void setSelectListener(WallpaperGridFragment.WifiNameCallback selectListener){

        this.selectListener = selectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding  = WifiDialogBinding.inflate(inflater,container,false);
        context = getActivity();

        // setup recycler view
        RecyclerView recyclerView = getBinding().wifisRecyclerView;
        // A one-column grid behaves as a vertical list. Its orientation is used for the dividers.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,gridLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.divider_view));
        recyclerView.addItemDecoration(dividerItemDecoration);
        wifiAdapter = new WifiListAdapter(context, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position 0 is the list title
                if(position == 0){
                    return;
                }
                // The title sits at index 0 of the entries, so positions map straight into the
                // list.
                String selectedWifi = wifiAdapter.getEntries().get(position);
                selectListener.onWifiNameEntered(selectedWifi);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // A copy of the activity's list gets the title, so a view created again adds no second
        // title to the activity's list.
        List<String> wifiNames = new ArrayList<>(((LorveMexActivity)getActivity()).wifiNames);
        wifiNames.add(0,"WIFI_LIST_TITLE");
        wifiAdapter.setEntries(wifiNames);
        recyclerView.setAdapter(wifiAdapter);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
