/*
 * Runs a one-image picker for making a blurred wallpaper. onCreateView asks for read storage
 * access and, only once that is granted, wires the grid and buttons and starts a background
 * gallery load; the adapter created there holds the selection. Next creates a wallpaper record
 * through WallpaperRepository, then shows a type 10 alert and starts the foreground blur service
 * with the new record id and the selected URI. The host activity is assumed to be MainActivity
 * throughout.
 */
package com.application.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageGridAdapter;
import app.frames.TitledUri;
import app.frames.WallpaperEntity;
import app.media.AppConstants;
import app.media.ImageUtils;
import app.media.PermissionHelper;
import app.task.GalleryImageLoadTask;

import com.application.livewallpaper.binding.BlurFragmentBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.util.List;

import services.BlurIncompleteWallpaperForegroundService;

import lorvemex.data.WallpaperRepository;
import lorvemex.cache.WallpaperCallback;

/**
 * Lets the user pick one image from a three-column grid and hands it to the blur service as a new
 * wallpaper. The bottom bar is hidden in onCreate and restored in onDetach.
 */
public class BlurFragment extends Fragment {


    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that arrive after that cannot
     * use it.
     */
    BlurFragmentBinding binding=null;
    private RecyclerView recyclerView;
    /**
     * Created when the gallery load ends; it holds the selected URI that the next button and
     * startBlurService read.
     */
    private ImageGridAdapter wallpaperAdapter;
    private TextView nextButton;
    private TextView backButton;
    private WallpaperRepository wallpaperCreator;
    /**
     * Assigned inside the argument list of the permission request, so it is already set when that
     * request runs.
     */
    private Context context;
    private View emptyView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast that follows requires the host activity to be MainActivity.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).hideBottomBar();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false; the fragment manager attaches the returned root.
        binding = BlurFragmentBinding.inflate(inflater, container, false);

        // The views below are wired only after the permission result is "task_success". Otherwise
        // the returned root stays unpopulated.
        PermissionHelper.requestStoragePermission(getActivity(), context = getActivity(), false, new PermissionHelper.ResultListener() {
            @Override
            public void onResult(String result) {
                // When everything is already granted, this runs synchronously, before onCreateView
                // returns.
                if (result.equals("task_success")) {
                    emptyView=getBinding().emptyView.getRoot();
                    progressBar = getBinding().progressBar;
                    // Reassigned to the same activity that was passed to the request.
                    context = getActivity();
                    wallpaperCreator = new WallpaperRepository();
                    recyclerView = getBinding().recyclerView;
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    nextButton = getBinding().doneButton;
                    nextButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The temp image directory is created before any export, so later
                            // writes have a target.
                            File dir = new File(AppConstants.tempImagesDir);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            // Export starts only when a URI is selected, its text is non-empty and
                            // ImageUtils can open it. A URI that cannot be opened shows the
                            // file-not-found toast instead.
                            if (wallpaperAdapter.getSelectedUri() == null) {
                            }
                            else {
                                Uri uri = wallpaperAdapter.getSelectedUri();
                                if (uri == null || uri.toString().equals(""))
                                {}
                                else
                                {
                                    if(ImageUtils.canOpenUri(uri)) {

                                        exportWallpaper();
                                    }
                                    else{


                                        Toast.makeText(context,  getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });

                    backButton = getBinding().cancelButton;
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel behaves exactly like the system back button.
                            getActivity().onBackPressed();
                        }
                    });
                    // The load runs on a background thread and answers on the main thread, where
                    // the views are touched.
                    new GalleryImageLoadTask(context, new GalleryImageLoadTask.LoadCallback() {
                        @Override
                        public void onResult(String result, List<TitledUri> items) {
                            // The picker may have been left before the load ended.
                            if (getActivity() == null) {
                                return;
                            }
                            // The progress bar is hidden whatever the result, but the grid is
                            // filled only on success.
                            progressBar.setVisibility(View.GONE);

                            // GalleryImageLoadTask always reports task_success, so the grid is
                            // filled whenever the load ends.
                            if (result.equals("task_success")) {
                                wallpaperAdapter = new ImageGridAdapter(context);
                                wallpaperAdapter.setItems(items);
                                recyclerView.setAdapter(wallpaperAdapter);
                                // An empty list shows the empty view and greys the next button.
                                if(wallpaperAdapter.getItems().size()<1){
                                    emptyView.setVisibility(View.VISIBLE);
                                    // Only the colour changes; the button still responds to taps.
                                    nextButton.setTextColor(getResources().getColor(R.color.grey));

                                }
                                else {
                                    // INVISIBLE rather than GONE keeps the empty view's space in
                                    // the layout.
                                    emptyView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }).execute();

                }


                else {
                    // Without the permission only a toast is shown.
                    Toast.makeText(getActivity(), "Permission required! ", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // The root is returned at once; after a later grant, its views are filled in place.
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding=null;
    }

    private void exportWallpaper() {
        // Each export inserts a fresh entity stamped with the current time. The id returned by the
        // insert keys the blur service's work.
        WallpaperEntity wallpaperEntity = new WallpaperEntity();
        // Only the time is set; the entity's other fields keep their defaults.
        wallpaperEntity.setDateTime(System.currentTimeMillis());
        // Nothing after this call waits for the insert; the callback decides what happens next.
        wallpaperCreator.insert(wallpaperEntity, context, new WallpaperCallback() {

            @Override
            public void onResult(long wallpaperID) {
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                // The type 10 alert shows the creating message, and it is committed before the
                // service starts.
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(10, fragmentTransaction);


                // Done closes the alert through dismissDialog.
                alertDialogFragment.setListener(() -> dismissDialog(alertDialogFragment));
                startBlurService(wallpaperID);

            }

            @Override
            public void onFailure() {
                // On insert failure only the toast appears and no service is started.
                Toast.makeText(context, "Please try again!", Toast.LENGTH_SHORT).show();

            }


            private void dismissDialog(AlertDialogFragment alertDialogFragment) {
                // Pops the activity's latest back stack entry, and then the alert itself is
                // dismissed.
                getActivity().getSupportFragmentManager().popBackStack();
                alertDialogFragment.dismiss();


            }
        });

    }

    private void startBlurService(long wallpaperID) {

        Intent intent = new Intent(getActivity(), BlurIncompleteWallpaperForegroundService.class);
        // The action and the extras together form the request the service receives.
        intent.setAction("start_foreground");
        Bundle bundle = new Bundle();
        // The row id is narrowed to int, so ids above 2,147,483,647 would wrap.
        bundle.putInt("wallpaperId", (int) wallpaperID);
        // The URI travels as text, so the service receives a string, not a Uri.
        bundle.putString("sourceImagePath", wallpaperAdapter.getSelectedUri().toString());
        intent.putExtras(bundle);
        // From API 26 a background start must use startForegroundService, and the service then has
        // to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }

    @Override
    public void onDetach() {
        // Runs after super.onDetach; the cast again requires MainActivity.
        super.onDetach();
        ((MainActivity) getActivity()).showBottomBar();
    }

    BlurFragmentBinding getBinding() {
        return binding;
    }
}
