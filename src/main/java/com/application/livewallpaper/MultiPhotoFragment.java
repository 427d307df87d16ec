/*
 * Lets the user pick between 2 and 20 gallery images in a three-column grid once storage
 * permission is granted, then builds a multi-photo wallpaper from them. Confirming checks that
 * every chosen uri can still be opened, appends a copy of the last image, and inserts a new
 * WallpaperEntity through the repository. When the repository returns an id, ProcessImagesTask
 * draws each image on a black canvas and saves it off the main thread. Its completion callback
 * starts a foreground service with that id and then opens the editor activity. MainActivity's
 * bottom bar is hidden from onCreate until onDetach.
 */
package com.application.livewallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LimitedSelectAdapter;
import app.frames.TitledUri;
import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.media.DialogHelper;
import app.media.ImageUtils;
import app.media.PermissionHelper;
import app.task.GalleryImageLoadTask;

import com.application.livewallpaper.binding.FragmentMultiPhotoBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import services.MultiPhotoIncompleteWallpaperForegroundService;

import lorvemex.cache.WallpaperCallback;
import lorvemex.data.WallpaperRepository;

public class MultiPhotoFragment extends Fragment {

    FragmentMultiPhotoBinding binding = null;

    private Context context;
    private RecyclerView recyclerView;
    private LimitedSelectAdapter adapter;
    private WallpaperRepository wallpaperCreator;
    private ProgressDialog progressDialog;

    private View emptyView;
    private TextView confirmButton, cancelButton;
    /**
     * Reset at the start of each confirmSelection and set when the first unopenable uri is found.
     */
    private boolean hasMissingImage;
    private ImageUtils imageUtils;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).hideBottomBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.binding = FragmentMultiPhotoBinding.inflate(inflater, container, false);

        this.context = getActivity();
        wallpaperCreator = new WallpaperRepository();
        imageUtils = new ImageUtils();

        // Every view field, the adapter and both listeners are set only when the callback reports
        // "task_success"; otherwise they stay null, a toast is shown, and the unpopulated layout
        // is still returned.
        PermissionHelper.requestStoragePermission(getActivity(), context, false, result -> {
            if (result.equals("task_success")) {
                emptyView = binding.emptyView.getRoot();
                progressBar = binding.progressBar;
                adapter = new LimitedSelectAdapter(context);
                adapter.setSelectedItems(new ArrayList<>());
                recyclerView = binding.imagesRecyclerView;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                confirmButton = binding.doneBtn;
                cancelButton = binding.cancelBtn;
                setupClickListeners(binding);
                // The click listeners are set before loading starts, but confirming does nothing
                // until the adapter holds a selection.
                loadImages(binding);
            } else {
                Toast.makeText(context, "Permission required! ", Toast.LENGTH_SHORT).show();
            }
        });


        return binding.getRoot();
    }


    private void confirmSelection(View view) {
        hasMissingImage = false;
        // The temporary images directory is created before any selection is checked, so it exists
        // even when confirmation is rejected.
        File dir = new File(AppConstants.tempImagesDir);
        if (!dir.exists())
            dir.mkdirs();

        // No adapter or an empty selection ends the method silently.
        if (adapter != null && !adapter.getSelectedItems().isEmpty() && adapter.getSelectedItems() != null) {

            List<TitledUri> items = adapter.getSelectedItems();

            if (items.size() > 0) {
                // Selection size decides the case: 21 items show the maximum warning, 1 item shows
                // the minimum warning, and 2 to 20 items go on to the uri check.
                if (items.size() > 20) {
                    DialogHelper.createAlertDialog(context, getString(R.string.warning_title),
                            getString(R.string.warning_images_maximum), getString(R.string.okay)).show();

                } else if (items.size() >= 2) {
                    int missingImageNumber = 0;
                    // The loop stops at the first uri that cannot be opened and reports its
                    // 1-based position; if the third image is gone, the toast shows 3.
                    for (int i = 0; i < items.size(); i++) {
                        if (!ImageUtils.canOpenUri(items.get(i).getUri())) {
                            hasMissingImage = true;
                            missingImageNumber = i + 1;
                            break;
                        }
                    }

                    if (!hasMissingImage) {
                        // The last image is added a second time, so [A, B, C] becomes [A, B, C,
                        // C]; ProcessImagesTask stops one short of the end, so files are written
                        // only for indices 0 to 2.
                        items.add(items.get(items.size() - 1));
                        createWallpaper(items);
                    } else
                        Toast.makeText(context, getString(R.string.selected_image_number) + " "
                                + missingImageNumber + " " + getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
                } else {
                    DialogHelper.createAlertDialog(context, getString(R.string.warning_title),
                            getString(R.string.warning_images_minimum), getString(R.string.okay)).show();
                }
            }
        }
    }


    private void setupClickListeners(FragmentMultiPhotoBinding binding) {

        // Confirmation goes through confirmSelection, which enforces the count limits and the uri
        // check.
        confirmButton.setOnClickListener(view -> confirmSelection(view));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is cleared before leaving, so nothing chosen here survives the
                // back press.
                adapter.setSelectedItems(new ArrayList<>());
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * This fragment leaves the back stack before the insert starts. The dialog cannot be cancelled
     * and is dismissed in startWallpaperService, or when the insert fails.
     */
    private void createWallpaper(List<TitledUri> images) {
        getActivity().getSupportFragmentManager().popBackStack();
        WallpaperEntity wallpaperEntity = new WallpaperEntity();
        // The creation time in milliseconds is the only value set before insert; the id arrives in
        // the callback.
        wallpaperEntity.setDateTime(System.currentTimeMillis());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        wallpaperCreator.insert(wallpaperEntity, context, new WallpaperCallback() {
            @Override
            public void onResult(long wallpaperID) {
                // The repository id is narrowed to int, and that int is used for the saved file
                // names and for both intents.
                wallpaperEntity.setId((int) wallpaperID);
                // Opening the editor waits until every image file has been written.
                new ProcessImagesTask((int) wallpaperID, images, () -> openEditor(wallpaperEntity, wallpaperID)
                ).execute();
            }

            @Override
            public void onFailure() {
                // Dismissing here matters because the dialog cannot be cancelled by the user.
                progressDialog.dismiss();
                Toast.makeText(context, "Please try again!", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void openEditor(WallpaperEntity wallpaperEntity, long wallpaperID) {
        // The service is started before the editor opens, and starting it also dismisses the
        // progress dialog.
        startWallpaperService(context, wallpaperEntity);
        Intent intent = new Intent(context, EditVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("source", 3);
        // The editor receives the same int id that the service and the saved files use.
        bundle.putInt("wallpaperId", (int) wallpaperID);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void startWallpaperService(Context context, WallpaperEntity wallpaperEntity) {
        Intent serviceIntent = new Intent(context, MultiPhotoIncompleteWallpaperForegroundService.class);
        serviceIntent.setAction("start_foreground");
        Bundle bundle = new Bundle();
        // Each image is given 2.0 seconds; the id tells the service which saved files belong to
        // this wallpaper.
        bundle.putFloat("timePerImage", 2.0F);
        bundle.putInt("wallpaperId", wallpaperEntity.getId());
        serviceIntent.putExtras(bundle);

        // From Android O, a background-started service must be started with startForegroundService
        // and then promote itself to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Holds the wallpaper id, the image list with its appended copy, and the callback to run on
     * the main thread when saving ends.
     */
    class ProcessImagesTask extends AsyncTask<Void, Void, Void> {
        List<TitledUri> images;
        CompletionCallback callback;
        int wallpaperId;

        public ProcessImagesTask(int wallpaperId, List<TitledUri> images, CompletionCallback callback) {
            this.images = images;
            this.callback = callback;
            this.wallpaperId = wallpaperId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The last entry repeats the one before it and is not saved again
            for (int i = 0; i < images.size() - 1; i++) {
                // Each image at index i is composed on a black canvas and saved under index i and
                // the wallpaper id, so files keep the selection order.
                ImageUtils.saveBitmapAsImageFile(imageUtils.composeOnBlackCanvas(images.get(i).getUri(), context, null),
                        i, wallpaperId);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // onPostExecute runs on the main thread, so the callback may start the service and an
            // activity.
            callback.complete();
        }
    }

    private void loadImages(FragmentMultiPhotoBinding binding) {
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new GalleryImageLoadTask(context, (result, images) -> onImagesLoaded(binding, result, images)).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onImagesLoaded(FragmentMultiPhotoBinding binding, String result, List images) {
        // The picker may have been left before the load ended.
        if (getActivity() == null) {
            return;
        }
        // The progress bar is hidden whatever the result is, so a failed load leaves an empty grid
        // with no message.
        progressBar.setVisibility(View.GONE);
        if (result.equals("task_success")) {
            adapter.setItems(images);
            recyclerView.setAdapter(adapter);
            emptyView = binding.emptyView.getRoot();
            // With no images the empty view is shown and the confirm text is greyed; the button
            // stays clickable, but confirmSelection finds no selection and does nothing.
            if (adapter.getItems().size() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                confirmButton.setTextColor(getResources().getColor(R.color.grey));
            } else
                emptyView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).showBottomBar();
    }

    public FragmentMultiPhotoBinding getBinding() {
        return binding;
    }
}
