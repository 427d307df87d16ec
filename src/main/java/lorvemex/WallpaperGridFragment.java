/*
 * Lets the user build a Wi-Fi wallpaper set in a three-column grid: a default image plus images
 * tied to network names. Tapping an item first asks for location, then opens either a network list
 * dialog followed by the image picker, or the picker alone for the default slot. chooseWallpaper
 * records pendingPosition and, for network images, pendingItem, which onActivityResult reads when
 * the picked image returns. A long press offers deletion, answered in onDelete, and the save
 * button turns the list into a WifiEntity stored with WifiWallpaperController.
 */
package lorvemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.frames.ChoiceOptions;
import app.media.ImagePicker;
import app.media.ImageUtils;
import app.media.LocationHelper;
import app.media.WallpaperUtils;
import app.media.WifiHelper;

import com.application.livewallpaper.ConfirmDialogFragment;
import com.application.livewallpaper.ItemClickListener;
import com.application.livewallpaper.ResultDialogFragment;
import com.application.livewallpaper.binding.WifiWallpaperBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import lorvemex.cache.LongCallback;
import lorvemex.cache.WifiWallpaperController;
import lorvemex.cache.WallpaperCleaner;
import lorvemex.data.ImageEntity;
import lorvemex.data.WifiEntity;
import lorvemex.adapter.WallpaperAdapter;

/**
 * WallpaperGrid ui
 */
public class WallpaperGridFragment extends Fragment implements ConfirmDialogFragment.DeleteListener {
    private ImageView backButton;
    private Spinner modeSpinner;

    /**
     * Maps the spinner position through ChoiceOptions to the stored mode value; positions follow
     * R.array.wallpaper_mode_array.
     */
    private int getSelectedMode() {
        int selectedIndex = modeSpinner.getSelectedItemPosition();
        ChoiceOptions options = new ChoiceOptions(selectedIndex);
        return options.getSelectedChoice();
    }

    /**
     * Needs this.context already set, since setupSpinner builds its adapter from it, and must run
     * before setupRecyclerView, which uses the recyclerView assigned here.
     */
    private void bindViews(WifiWallpaperBinding binding) {
        saveButton = binding.done;
        modeSpinner = binding.modeSpinner;
        backButton = binding.backImg;
        recyclerView = binding.wifiRecyclerView;
        setupSpinner(binding);
        backButton.setOnClickListener(v -> onBackClick(v));
        saveButton.setOnClickListener(v -> onAddClick(v));
    }

    /**
     * Finds the first default item that still lacks an image and stores its index in
     * emptySlotIndex as a side effect. Example: item 1 is default with no url, so the result is
     * true and the index is 1.
     */
    private boolean findEmptySlot(List<ImageEntity> images) {
        for (int i = 0; i < images.size(); i++) {
            ImageEntity img = images.get(i);

            if (img.isDefault() && img.getImageUrl() == null) {
                emptySlotIndex = i;
                return true;
            }
        }

        return false;
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    private void onAddClick(View v) {
        addWallpaper();
    }

    private void addWallpaper() {
        List<ImageEntity> images = adapter.getItems();

        // With exactly two items the save does nothing, and updateEmptyState keeps the button gray
        // in that case.
        if (images.size() == 2) return;

        // An empty default slot blocks the save: the adapter switches to selection mode, that slot
        // is redrawn and a result dialog is shown.
        if (findEmptySlot(adapter.getItems())) {
            adapter.setSelectionMode(true);
            adapter.notifyItemChanged(emptySlotIndex);
            ResultDialogFragment.show(2, getActivity().getSupportFragmentManager(), false);
            return;
        }

        // Item 0 is not saved, so the former position 1, where onActivityResult puts the default
        // image, becomes the first image and the thumbnail.
        images.remove(0);

        WifiEntity entity = new WifiEntity();
        entity.setImages(images);
        entity.setType(4);
        entity.setMode(getSelectedMode());
        entity.setThumbnailUri(entity.getImages().get(0).getImageUrl());
        entity.setLocal(true);
        entity.setDateTime(System.currentTimeMillis());
        saveWallpaper(entity);
    }

    private android.content.Context context;
    private TextView saveButton;
    private WifiWallpaperController store;

    private ImageUtils helper = new ImageUtils();
    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;

    LocationHelper permissionHelper;
    /**
     * Grid index of the item being filled, read by onActivityResult to decide where the picked
     * image goes.
     */
    int pendingPosition;
    /**
     * Implemented in chooseWallpaper to receive the name picked in WifiListDialogFragment.
     */
    public interface WifiNameCallback {
        void onWifiNameEntered(String wifiName);
    }

    private ImageEntity pendingItem; // used if choosing wallpaper and getting wifi


    private void chooseWallpaper(int index) {
        List<String> ssids = WifiHelper.getNearbySsids(this.context, adapter.getItems());
        ((LorveMexActivity)getActivity()).wifiNames = ssids;
        // A selected item opens the network dialog only when at least one name was found; the
        // chosen name goes into pendingItem before the picker starts, so onActivityResult can
        // attach the image to it. A default item goes straight to the picker.
        if (adapter.getItems().get(index).isSelected() && ssids.size() > 0) {
            this.pendingPosition = index;
            final WifiListDialogFragment dialog = WifiListDialogFragment.newInstance();
            dialog.show(getActivity().getSupportFragmentManager(), "wifiFragment");
            dialog.setSelectListener(new WifiNameCallback() {
                @Override
                public void onWifiNameEntered(String wifiName) {
                    dialog.dismiss();
                    pendingItem = new ImageEntity();
                    pendingItem.setWifiName(wifiName);
                    pendingItem.setEnabled(true);
                    ImagePicker.pickImage(WallpaperGridFragment.this);
                }
            });
        } else if (adapter.getItems().get(index).isDefault()) {
            pendingPosition = index;
            ImagePicker.pickImage(this);
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The button turns blue only with more than two items; at two or fewer it is gray.
        if (adapter.getItems().size() > 2) {
            WallpaperUtils.setBlueTextColor(this.context, saveButton);
        } else {
            WallpaperUtils.setGrayTextColor(this.context, saveButton);
        }
    }


    private void setupSpinner(WifiWallpaperBinding binding) {
        modeSpinner = binding.modeSpinner;
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this.context, R.array.wallpaper_mode_array, R.layout.spinner_item
        );
        adapter.setDropDownViewResource(R.layout.spinner_item);
        modeSpinner.setAdapter(adapter);
    }

    /**
     * The id returned by the store is not used. Once the entity is stored, the activity opens the
     * main screen and finishes, unless the screen was left meanwhile.
     */
    void saveWallpaper(WifiEntity entity) {
        store.insert(entity, new LongCallback() {
            @Override
            public void onResult(Long id) {
                if (getActivity() == null) {
                    return;
                }
                ((LorveMexActivity) getActivity()).openMainAndFinish();
            }
        });
    }


    @Override
    public void onConfirm(ConfirmDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDelete(int position, ConfirmDialogFragment dialog) {
        // Selected items are never deleted. Position 1 keeps its slot with the url cleared, so
        // findEmptySlot can report it later, while any other position is removed outright.
        if (!adapter.getItems().get(position).isSelected()) {
            if (position != 1) {
                adapter.removeItem(position);
                dialog.dismiss();
            } else {
                adapter.clearItemUrl(position);
                dialog.dismiss();
            }
        }
        updateEmptyState();

    }

    WifiWallpaperBinding binding = null;

    public WifiWallpaperBinding getBinding() {
        return binding;
    }

    /**
     * Overwritten by findEmptySlot before addWallpaper uses it.
     */
    int emptySlotIndex = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful pick from ImagePicker with data is handled; the image is copied to a
        // temp file, and the copy's uri is what gets stored.
        if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.REQUEST_CODE && data != null) {
            Uri originalUri = data.getData();
            Uri uri = helper.copyUriToTempFile(this.context, originalUri);

            // A null result means the copy failed, and nothing is added.
            if (uri == null) {
                Toast.makeText(context, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            } else if (getActivity() != null) {
                // Position 0 adds the network image prepared in chooseWallpaper; position 1
                // replaces the default slot with a new default item named with default_title. Any
                // other pendingPosition adds nothing.
                if (pendingPosition == 0) {
                    pendingItem.setImageUrl(uri.toString());
                    List<ImageEntity> items = new ArrayList<>(adapter.getItems());

                    items.add(pendingItem);
                    adapter.addItemByType(pendingItem);
                } else if (pendingPosition == 1) {
                    ImageEntity item = new ImageEntity();
                    item.setImageUrl(uri.toString());
                    item.setDefault(true);
                    item.setWifiName(getString(R.string.default_title));
                    item.setEnabled(true);
                    adapter.setItem(pendingPosition, item);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = WifiWallpaperBinding.inflate(inflater, container, false);
        context = getActivity();

        bindViews(getBinding());

        permissionHelper = new LocationHelper();
        store = new WifiWallpaperController();
        new WallpaperCleaner();


        setupRecyclerView();

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped along with the view, so getBinding returns null until
        // onCreateView runs again.
        binding = null;
    }

    public void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new WallpaperAdapter(context, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The current permission state is passed in; chooseWallpaper runs only once
                // location is reported enabled, otherwise a toast asks for GPS.
                LocationHelper.requestLocation(context, getActivity(), permissionHelper.checkLocationPermission(context), new LocationHelper.LocationSettingsCallback() {
                    @Override
                    public void onLocationEnabled() {
                        chooseWallpaper(position);
                    }

                    @Override
                    public void onLocationDisabled() {
                        Toast.makeText(context, getString(R.string.enable_gps), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only unselected items that already have an image can be deleted.
                if (!adapter.getItems().get(position).isSelected() && adapter.getItems().get(position).getImageUrl() != null) {
                    ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                    dialog.setDeleteListener(WallpaperGridFragment.this);
                    dialog.showDeleteConfirm(getActivity().getSupportFragmentManager(), position);
                }
            }
        });
        this.adapter.setItemsWithDefault(new ArrayList<>());
        this.recyclerView.setAdapter(this.adapter);
    }


}
