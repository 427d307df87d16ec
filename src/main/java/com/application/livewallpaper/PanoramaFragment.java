/*
 * Lets the user choose one gallery image in a three-column grid once storage permission is
 * granted, and starts building a panorama wallpaper from it. LoadImagesTask reads the gallery uris
 * off the main thread and passes them to showLoadedImages, which installs a SingleSelectAdapter.
 * Pressing done with a selection inserts a new WallpaperEntity. When the repository returns its
 * id, an AlertDialogFragment is created whose action pops the back stack, and a foreground service
 * is started with that id and the selected uri string. MainActivity's bottom bar is hidden from
 * onCreate until onDetach.
 */
package com.application.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SingleSelectAdapter;
import app.frames.SelectableUri;
import app.frames.WallpaperEntity;
import app.media.ImageUtils;
import app.media.PermissionHelper;

import com.application.livewallpaper.binding.PanoramaBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import services.PanoramaIncompleteWallpaperForegroundService;

import lorvemex.cache.WallpaperCallback;
import lorvemex.data.WallpaperRepository;

public class PanoramaFragment extends Fragment {

    private Context context;
    private WallpaperRepository wallpaperCreator;
    private ProgressBar progressBar;
    private TextView createButton, backButton;
    private View emptyView;
    /**
     * Null until the first load finishes; onCreateClicked checks it, so clicks before then are
     * ignored.
     */
    private SingleSelectAdapter panoramaAdapter;
    private RecyclerView recyclerView;

    private PanoramaBinding binding = null;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).hideBottomBar();
        // The repository is created once per fragment instance, so it outlives view recreation.
        wallpaperCreator = new WallpaperRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is inflated before the permission request because the callback reads its
        // views through getBinding.
        this.binding = PanoramaBinding.inflate(inflater, container, false);

        // The context field is assigned before the request, and every view and listener
        // depends on the callback reporting "task_success".
        PermissionHelper.requestStoragePermission(getActivity(), context = getActivity(), false, result -> {
            if (result.equals("task_success")) {
                context = getActivity();
                emptyView = getBinding().viewEmpty.getRoot();
                progressBar = getBinding().progressBarPano;
                recyclerView = getBinding().panoramaRecyclerView;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                recyclerView.setLayoutManager(gridLayoutManager);

                // Loading runs on the thread pool and calls showLoadedImages from onPostExecute on
                // the main thread.
                new LoadImagesTask(images -> showLoadedImages(images))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                //DONE and BACK BUTTONS
                createButton = getBinding().doneBtn;
                // The done and back listeners exist only when permission is granted; without it
                // both buttons do nothing.
                createButton.setOnClickListener(view -> onCreateClicked(view));

                backButton = getBinding().cancelBtn;
                backButton.setOnClickListener(view -> onBackClicked(view));
            } else {
                Toast.makeText(getActivity(), "Permission required! ", Toast.LENGTH_SHORT).show();
            }
        });

        return getBinding().getRoot();
    }

    private void showLoadedImages(List<SelectableUri> panoramaImages) {
        // The picker may have been left before the load ended.
        if (getActivity() == null) {
            return;
        }
        // The progress bar is hidden before the grid is filled, even when the list is empty.
        progressBar.setVisibility(View.GONE);
        showImages(panoramaImages);
    }

    private void onCreateClicked(View view) {
        // A click is ignored unless an adapter exists, an image is selected, and its uri string is
        // not empty.
        if (panoramaAdapter != null && panoramaAdapter.getSelectedUri() != null &&
                !panoramaAdapter.getSelectedUri().toString().equals("")) {
            createWallpaper();
        }
    }


    private void onBackClicked(View view) {
        getActivity().onBackPressed();

    }


    private void createWallpaper() {
        WallpaperEntity wallpaperEntity = new WallpaperEntity();
        wallpaperEntity.setDateTime(System.currentTimeMillis());
        // The insert reports back asynchronously; the fragment may be detached by then, so the
        // callbacks check the activity or the context.
        wallpaperCreator.insert(wallpaperEntity, context, new WallpaperCallback() {
            @Override
            public void onResult(long id) {
                if (getActivity() != null) {
                    // The dialog's action pops the back stack before dismissing itself.
                    AlertDialogFragment fragment = AlertDialogFragment.newInstance(10, getActivity().getSupportFragmentManager().
                            beginTransaction());
                    fragment.setListener(new AlertDialogFragment.ActionListener() {
                        @Override
                        public void onAction() {
                            getActivity().getSupportFragmentManager().popBackStack();
                            fragment.dismiss();

                        }
                    });
                    // The service starts as soon as the dialog is set up, without waiting for the
                    // user to press its action.
                    startPanoramaService(id);
                }

            }

            @Override
            public void onFailure() {
                // A null context means permission setup never ran, so no toast is shown.
                if (context != null)
                    Toast.makeText(context, "Please try again!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void startPanoramaService(long id) {
        Intent serviceIntent = new Intent(getActivity(), PanoramaIncompleteWallpaperForegroundService.class);
        serviceIntent.setAction("start_foreground");
        Bundle bundle = new Bundle();
        bundle.putInt("wallpaperId", (int) id);
        // The selected uri is read from the adapter at this point and passed as a string, not as a
        // Uri.
        bundle.putString("panoramaImagePath", panoramaAdapter.getSelectedUri().toString());
        serviceIntent.putExtras(bundle);

        // From Android O, a background-started service must be started with startForegroundService
        // and then promote itself to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
            Log.e("TESTTT", "5");
        }
    }

    private void showImages(List<SelectableUri> panoramaImages) {
        // A new adapter is built for each load, so no earlier selection is carried over.
        panoramaAdapter = new SingleSelectAdapter(context);
        panoramaAdapter.setItems(panoramaImages);
        recyclerView.setAdapter(panoramaAdapter);
        // With no images the empty view is shown and the done text is greyed; onCreateClicked
        // still rejects the click because nothing can be selected.
        if (panoramaAdapter.getItems().size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            createButton.setTextColor(getResources().getColor(R.color.grey));
        } else
            emptyView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).showBottomBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, getBinding returns null until the next onCreateView.
        binding = null;
    }

    public PanoramaBinding getBinding() {
        return binding;
    }

    /**
     * Receives the wrapped gallery images on the main thread once LoadImagesTask finishes.
     */
    private interface ImagesLoadedListener {
        void onLoaded(List<SelectableUri> images);
    }

    /**
     * Wraps each gallery uri in a SelectableUri and keeps the order returned by getGalleryImageUris.
     */
    class LoadImagesTask extends AsyncTask<Void, Void, List<SelectableUri>> {

        private ImagesLoadedListener listener;

        public LoadImagesTask(ImagesLoadedListener listener) {
            this.listener = listener;
        }

        @Override
        protected List<SelectableUri> doInBackground(Void... voids) {
            List<SelectableUri> images = new ArrayList<>();
            SelectableUri wallpaperPhoto;

            // The uris are read through the fragment's context field, which the permission
            // callback set before this task was started.
            List<Uri> uriList = ImageUtils.getGalleryImageUris(context);

            for (int i = 0; i < uriList.size(); i++) {
                wallpaperPhoto = new SelectableUri();
                wallpaperPhoto.setUri(uriList.get(i));
                images.add(wallpaperPhoto);
            }

            return images;
        }

        @Override
        protected void onPostExecute(List<SelectableUri> images) {
            super.onPostExecute(images);
            // The full list, which may be empty, is passed on unchanged.
            listener.onLoaded(images);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
