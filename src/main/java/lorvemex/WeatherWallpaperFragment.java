/*
 * Builds a weather-driven wallpaper from one grid cell per WeatherCondition. Clicking a cell
 * records its index and opens the image picker; the picked image is copied to a temp file and
 * stored on that cell, and a long press can clear it again. On save, every cell, the spinner
 * choices and the time go into a WeatherEntity. If the first cell is the default one and still has
 * no image, that cell is marked for selection and a result dialog is shown instead. Otherwise
 * WeatherWallpaperController inserts the entity, and its callback calls
 * LorveMexActivity.openMainAndFinish.
 */
package lorvemex;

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
import com.application.livewallpaper.ResultDialogFragment;
import com.application.livewallpaper.binding.WeatherWallpaperBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import app.frames.ChoiceOptions;
import app.frames.TimeIntervalOptions;

import app.media.ImagePicker;
import app.media.ImageUtils;

import lorvemex.adapter.ThumbnailAdapter;
import lorvemex.cache.WeatherWallpaperController;
import lorvemex.cache.LongCallback;
import lorvemex.cache.WallpaperCleaner;
import lorvemex.data.ImageEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.weather.WeatherCondition;

/* Allows user to create / schedule a wallpaper to switch based on the current weather forecast.
 *
 * The picker shows one item for each of our supported weather conditions.
 *
 */
public class WeatherWallpaperFragment extends Fragment implements ItemClickListener, ConfirmDialogFragment.DeleteListener {


    WeatherWallpaperBinding binding = null;

    private WeatherWallpaperController scheduler;
    private Context context;

    private ThumbnailAdapter adapter;
    private ImageUtils pickerHelper = new ImageUtils();
    private Spinner frequencySpinner;
    private Spinner modeSpinner;
    private RecyclerView recyclerView;
    /**
     * Position of the last clicked cell; onActivityResult writes the picked image to this index,
     * so it must be set before the picker returns.
     */
    private int selectedIndex;
    /**
     * Last entity built by scheduleWeather; it is replaced on every save attempt.
     */
    private WeatherEntity req;


    /**
     * Written by hasUnsetItem and then used by scheduleWeather to redraw that cell.
     */
    private int pendingIndex = -11;
    /**
     * Cells follow the enum's declaration order. byIndex on each ordinal gives the condition whose
     * code is stored, and a code of -1 marks the default cell. Every cell starts with no image.
     */
    private List<ImageEntity> buildWeatherItems() {


        List<ImageEntity> items = new ArrayList<ImageEntity>();

        WeatherCondition[] values = WeatherCondition.values();
        for(int i=0;i<values.length;i++){
            ImageEntity entity = new ImageEntity();
            entity.setWeather(WeatherCondition.byIndex(values[i].ordinal()).getCode());
            entity.setImageUrl(null);
            if(entity.getWeather() == -1){
                entity.setDefault(true);
            }
            items.add(entity);
        }

        return items;
    }

    /**
     * As in the random screen, the spinner position is mapped through TimeIntervalOptions, so its
     * order must match R.array.wallpaper_frequency_array.
     */
    private int getFrequencyValue(){
        int freqVal =frequencySpinner.getSelectedItemPosition();
        return new TimeIntervalOptions(freqVal).getSelectedInterval();
    }

    private int getModeValue(){
        int modeVal = modeSpinner.getSelectedItemPosition();
        return new ChoiceOptions(modeVal).getSelectedChoice();
    }



    private TextView saveButton;
    private void bindViews(WeatherWallpaperBinding binding) {

        recyclerView = binding.weatherRecyclerView;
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

    /**
     * Looks only at the first entry: if it is the default cell and has no image, pendingIndex is
     * set to 0 and true is returned. An empty list or any other first entry gives false, and other
     * cells may stay empty.
     */
    private boolean hasUnsetItem(List<ImageEntity> entityList){
        if(entityList.size() > 0){
            ImageEntity clearItem = entityList.get(0);
            if(clearItem.isDefault() && clearItem.getImageUrl() == null){
                pendingIndex = 0;
                return true;
            }
        }
        return false;
    }

    private ImageView backButton;


    private void onBackClick(View v){
        getActivity().onBackPressed();
    }

    private void onSaveClick(View v){
        scheduleWeather();



    }




    private void scheduleWeather(){

        req = new WeatherEntity();



        req.setItems(adapter.getItems());

        getFrequencyValue();
        req.setLocal(true);
        req.setDateTime(System.currentTimeMillis());
        req.setMode(getModeValue());
        req.setType(1);
        req.setRefreshFrequency(getFrequencyValue());

        // the default item must have an image before the wallpaper can be scheduled
        if(hasUnsetItem(req.getItems())){

            // Selection mode is switched on and the pending cell redrawn before
            // ResultDialogFragment is shown with code 2; nothing is scheduled on this path.
            adapter.setSelectionMode(true);
            adapter.notifyItemChanged(pendingIndex);
            ResultDialogFragment.show(2, getActivity().getSupportFragmentManager(),false);
        }
        else{
            req.setItems(req.getItems());
            req.setThumbnailUri(req.getItems().get(0).getImageUrl());
            scheduleWallpaper(req);
        }




    }

    /**
     * Three columns over the cells from buildWeatherItems; the list is built fresh each time the
     * view is created, so images picked earlier are not kept across view recreation.
     */
    private void setupRecyclerView() {
        List<ImageEntity> imageEntityList = buildWeatherItems();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ThumbnailAdapter(context, this);
        adapter.setItems(imageEntityList);
        recyclerView.setAdapter(adapter);
    }


    private void setupSpinners(WeatherWallpaperBinding binding){

        frequencySpinner  = binding.freqSpinner;
        modeSpinner = binding.modeSpinner;

        ArrayAdapter<CharSequence> freqAdapter;

        freqAdapter = ArrayAdapter.createFromResource(context, R.array.wallpaper_frequency_array,R.layout.spinner_item);
        freqAdapter.setDropDownViewResource(R.layout.spinner_item);
        frequencySpinner.setAdapter(freqAdapter);

        ArrayAdapter<CharSequence> modeAdapter;
        modeAdapter = ArrayAdapter.createFromResource(context, R.array.wallpaper_mode_array,R.layout.spinner_item);
        modeAdapter.setDropDownViewResource(R.layout.spinner_item);
        modeSpinner.setAdapter(modeAdapter);
    }

    @Override
    public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
        confirmDialogFragment.dismiss();
    }

    /**
     * Deleting clears the cell's image instead of removing it, so the grid always keeps one cell
     * per weather condition.
     */
    @Override
    public void onDelete(int index, ConfirmDialogFragment confirmDialogFragment) {

        ImageEntity entity = adapter.getItems().get(index);
        entity.setImageUrl(null);
        adapter.setItem(entity,index);
        confirmDialogFragment.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedIndex = position;
        ImagePicker.pickImage(this);
    }

    /**
     * Cells with no image have nothing to delete, so the confirmation is only offered for cells
     * holding one.
     */
    @Override
    public void onItemLongClick(View view, int position) {

        ImageEntity entity = adapter.getItems().get(position);
        if(entity.getImageUrl()==null){
            return;
        }

        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setDeleteListener(this);
        confirmDialogFragment.showDeleteConfirm(getActivity().getSupportFragmentManager(),position);
    }

    public WeatherWallpaperBinding getBinding(){
        return binding;
    }

    /**
     * The picked image is copied to a temp file and written to the cell recorded in selectedIndex;
     * a null copy result shows a toast and leaves the cell unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {


        if (data != null) {
            final Uri imageUri = data.getData();

            android.net.Uri newUri = pickerHelper.copyUriToTempFile(context,imageUri);

            if(newUri==null){
                Toast.makeText(context,getString(R.string.file_not_found),Toast.LENGTH_SHORT).show();
                return;
            }
            else{

                ImageEntity entity = adapter.getItems().get(selectedIndex);
                entity.setImageUrl(newUri.toString());
                adapter.setItem(entity,selectedIndex);
            }

        }



        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * context must be set before bindViews, since setupSpinners builds its adapters with it, and
     * bindViews must run before setupRecyclerView, which needs recyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        binding = WeatherWallpaperBinding.inflate(inflater,container,false);


        context= getActivity();
        scheduler = new WeatherWallpaperController();
        new WallpaperCleaner();

        bindViews(getBinding());
        setupRecyclerView();

        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * The id passed to the callback is not used; if the fragment was detached before it arrives,
     * nothing is opened.
     */
    void scheduleWallpaper(WeatherEntity entity){

        scheduler.insert(entity,new LongCallback() {
            @Override
            public void onResult(Long idLong) {
                if(getActivity()==null){
                    return;
                }

                ((LorveMexActivity)getActivity()).openMainAndFinish();
            }
        });

    }

}
