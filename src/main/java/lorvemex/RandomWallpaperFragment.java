/*
 * Builds a random-rotation wallpaper from images the user picks. A three-column grid starts from
 * an empty item list handed to the adapter; picked images are copied to temp files and added at
 * the top, and the save button turns blue once the adapter holds more than one item. On save, the
 * images, spinner choices and time go into a RandomEntity that RandomWallpaperController inserts,
 * and the returned id triggers LorveMexActivity.openMainAndFinish. onCreateView must run bindViews
 * before setupRecyclerView and create the controller before any save click.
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

import com.application.livewallpaper.ConfirmDialogFragment;
import com.application.livewallpaper.ItemClickListener;
import com.application.livewallpaper.binding.RandomWallpaperBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import app.frames.ChoiceOptions;
import app.frames.TimeIntervalOptions;

import app.media.ImagePicker;
import app.media.ImageUtils;
import app.media.WallpaperUtils;

import lorvemex.adapter.WallpaperAdapter;
import lorvemex.cache.WallpaperCleaner;
import lorvemex.cache.RandomWallpaperController;
import lorvemex.data.ImageEntity;
import lorvemex.data.RandomEntity;

/*
 *
 * Allows a user to create a "Random" wallpaper - where a user chooses a set of images, a refresh frequency
 * and a mode. The wallpaper is then scheduled.
 *
 *
 */
public class RandomWallpaperFragment extends Fragment implements ItemClickListener,ConfirmDialogFragment.DeleteListener {

    RandomWallpaperBinding binding;

    private WallpaperAdapter adapter;
    private ImageUtils pickerHelper = new ImageUtils();
    private RandomWallpaperController scheduler;
    private Context context;

    private Spinner frequencySpinner;

    /**
     * The spinner position follows the order of R.array.wallpaper_frequency_array, and
     * TimeIntervalOptions turns it into the stored interval, so that array and TimeIntervalOptions
     * must stay in the same order.
     */
    private int getFrequencyValue(){
        int freqVal =frequencySpinner.getSelectedItemPosition();
        return new TimeIntervalOptions(freqVal).getSelectedInterval();
    }

    /**
     * Same mapping for the mode spinner, through ChoiceOptions and the mode array.
     */
    private int getModeValue(){
        int modeVal = modeSpinner.getSelectedItemPosition();
        return new ChoiceOptions(modeVal).getSelectedChoice();
    }

    private Spinner modeSpinner;

    private RecyclerView recyclerView;
    private TextView saveButton;
    /**
     * Reads the views from the binding and wires the back and save clicks; context must already be
     * set, because setupSpinners builds its adapters with it.
     */
    private void bindViews(RandomWallpaperBinding binding){

        recyclerView = binding.randomRecyclerView;
        saveButton = binding.done;
        backButton = binding.backImg;

        setupSpinners(binding);

        backButton.setOnClickListener((v)->{
            onBackClick(v);
        });

        saveButton.setOnClickListener((v)->{
            onSaveClick(v);
        });

    }

    private void onBackClick(View v){
        getActivity().onBackPressed();
    }

    private void onSaveClick(View v){
        scheduleSelected();
    }

    /**
     * A single adapter item counts as nothing to save, matching updateCreateVisibility, which only
     * turns the button blue above one item.
     */
    private void scheduleSelected(){

        List<ImageEntity> items = adapter.getItems();
        if(items.size() == 1){
            return;
        }
        RandomEntity entity = new RandomEntity();

        // The thumbnail is taken from the first image left after items with the selected flag are
        // dropped, so the filtered list needs at least one entry.
        entity.setImages(removeUnavailable(items));
        entity.setType(6);
        entity.setMode(getModeValue());
        entity.setThumbnailUri(entity.getImages().get(0).getImageUrl().toString());
        entity.setLocal(true);
        entity.setDateTime(System.currentTimeMillis());
        entity.setRefreshFrequency(getFrequencyValue());
        scheduleWallpaper(entity);
    }

    /**
     * Works on a copy so the adapter's own list is unchanged; items whose selected flag is set are
     * the ones removed.
     */
    private List<ImageEntity> removeUnavailable(List<ImageEntity> items){

        List<ImageEntity> entities = new ArrayList<>(items);
        for(int i=0;i<entities.size();i++){
            if(entities.get(i).isSelected()){
                entities.remove(i);
            }
        }
        return entities;
    }

    /**
     * For example, one item gives gray text and two give blue; scheduleSelected makes the matching
     * size check on save.
     */
    private void updateCreateVisibility(){

        int size  = adapter.getItems().size();
        if(size > 1){
            WallpaperUtils.setBlueTextColor(context,saveButton);
        }
        else{
            WallpaperUtils.setGrayTextColor(context,saveButton);
        }
    }

    private void setupSpinners(RandomWallpaperBinding binding){

        frequencySpinner  = binding.freqSpinner;
        modeSpinner = binding.modeSpinner;

        ArrayAdapter<CharSequence> freqAdapter;

        freqAdapter = ArrayAdapter.createFromResource(context,R.array.wallpaper_frequency_array,R.layout.spinner_item);
        freqAdapter.setDropDownViewResource(R.layout.spinner_item);
        frequencySpinner.setAdapter(freqAdapter);

        ArrayAdapter<CharSequence> modeAdapter;

        modeAdapter = ArrayAdapter.createFromResource(context,R.array.wallpaper_mode_array,R.layout.spinner_item);
        modeAdapter.setDropDownViewResource(R.layout.spinner_item);
        modeSpinner.setAdapter(modeAdapter);
    }

    @Override
    public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
        confirmDialogFragment.dismiss();
    }

    /**
     * A delete confirmation on an item with the selected flag leaves the list as it is; the save
     * colour is refreshed in either case.
     */
    @Override
    public void onDelete(int index, ConfirmDialogFragment confirmDialogFragment) {

        // do nothing if item is selected;
        if(!adapter.getItems().get(index).isSelected()){
            adapter.removeItem(index);
            confirmDialogFragment.dismiss();
        }

        updateCreateVisibility();
    }

    /**
     * The item with the selected flag acts as the add cell: clicking it opens the image picker,
     * whose result comes back through onActivityResult.
     */
    @Override
    public void onItemClick(View view, int position) {

        // only allow this click if the item is selected
        if(adapter.getItems().get(position).isSelected()){
            ImagePicker.pickImage(this);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Only items without the selected flag can be offered for deletion; the position is passed
        // to the dialog and returns in onDelete.
        if(!adapter.getItems().get(position).isSelected()){
            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            confirmDialogFragment.setDeleteListener(this);
            confirmDialogFragment.showDeleteConfirm(getActivity().getSupportFragmentManager(),position);
        }
    }

    public RandomWallpaperBinding getBinding(){
        return binding;
    }

    private ImageView backButton;


    @Override
    public void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {

        // Only a successful pick with this picker's request code and data is handled; the image is
        // copied to a temp file through ImageUtils before its URI is stored.
        if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.REQUEST_CODE && data != null) {
            final Uri imageUri = data.getData();

            Uri newUri = pickerHelper.copyUriToTempFile(context,imageUri);
            // A null copy result is reported with a toast and nothing is added.
            if(newUri == null){
                Toast.makeText(context,getString(R.string.file_not_found),Toast.LENGTH_SHORT).show();
            }
            else{
                ImageEntity entity = new ImageEntity();
                entity.setImageUrl(newUri.toString());
                adapter.addItemAtTop(entity);
                updateCreateVisibility();
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        binding = RandomWallpaperBinding.inflate(inflater,container,false);
        context = getActivity();

        bindViews(getBinding());
        scheduler = new RandomWallpaperController();
        new WallpaperCleaner();
        setupRecyclerView();

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Three columns; the adapter gets an empty list through setItemsWithHeader, and the context
     * field must already be set.
     */
    public void setupRecyclerView(){

        ArrayList<ImageEntity> items = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new WallpaperAdapter(context,this);
        adapter.setItemsWithHeader(items);
        recyclerView.setAdapter(adapter);
    }


    /**
     * The callback casts the host to LorveMexActivity, so this fragment must be hosted
     * there.
     */
    void scheduleWallpaper(RandomEntity entity) {

        // The id itself is not used; its arrival is taken as the save finishing.
        scheduler.insert(entity, new RandomWallpaperController.IdCallback() {
            @Override
            public void onIdLoaded(long idLong) {
                // The screen may have been left before the id arrives; nothing is opened then.
                if(getActivity()==null){
                    return;
                }
                ((LorveMexActivity)getActivity()).openMainAndFinish();
            }
        });
    }
}
