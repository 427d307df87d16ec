/*
 * Lists the GIF files found in storage in a three-column grid and makes the chosen one the live
 * wallpaper. onCreateView inflates the binding and asks for storage permission. On success,
 * onPermissionResult binds the views and starts FileScanTask, whose result reaches showFiles
 * through onFilesLoaded. The apply button checks the selected URI, then shows a confirm dialog.
 * That dialog's onCancel path runs WallpaperUtils.applyWallpaper, whose completion calls
 * setLiveWallpaper to save the URI and open the system live wallpaper preview. The host's bottom
 * bar is hidden in onCreate and shown again in onDetach.
 */
package com.application.livewallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhotoAdapter;
import app.frames.UriWithFlag;
import app.media.AppConstants;
import app.media.ImageUtils;
import app.media.PermissionHelper;
import app.media.WallpaperUtils;
import app.task.WallpaperClearTask;

import com.application.livewallpaper.binding.FragmentGifsBinding;
import com.solidappsinc.turnlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

import services.GIFWallpaperService;

public class GifPickerFragment extends Fragment {

    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    public Context context;
    public TextView applyButton;
    public TextView cancelButton;
    public View emptyView;
    /**
     * Set in onCreateView and cleared in onDestroyView, so getBinding returns null outside that
     * window.
     */
    FragmentGifsBinding binding = null;
    /**
     * Rebuilt from scratch on every showFiles call.
     */
    public List<UriWithFlag> items;
    private ProgressBar progressBar;

    /**
     * Called from onPostExecute on the main thread, so touching the views here is allowed.
     */
    private void onFilesLoaded(List list) {
        progressBar.setVisibility(View.GONE);
        showFiles(list);
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Only the status "task_success" binds the views and starts the scan; any other value shows a
     * toast and leaves every view field unset.
     */
    private void onPermissionResult(String status) {
        if (status.equals("task_success")) {

            context = getContext();
            emptyView = getBinding().emptyView.getRoot();

            progressBar = getBinding().progressBar;
            recyclerView = getBinding().gifsRecyclerView;
            adapter = new PhotoAdapter(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // applyButton is assigned after execute(), but onPostExecute is posted to the main
            // thread and cannot run before this method returns, so showFiles still finds it set.
            FileScanTask fileScanTask = new FileScanTask(AppConstants.gifExtension, list -> onFilesLoaded(list));
            fileScanTask.execute();
            cancelButton = getBinding().cancelBtn;
            cancelButton.setOnClickListener(view -> onBackClick(view));
            applyButton = getBinding().doneBtn;
            applyButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Nothing happens until an item in the grid has been selected.
                    if (adapter == null || adapter.getSelectedUri() == null) {
                        return;
                    }
                    // A selected URI that can no longer be opened gets a toast instead of the
                    // dialog.
                    if (ImageUtils.canOpenUri(adapter.getSelectedUri())) {
                        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                        dialog.setClearListener(new ConfirmDialogFragment.ClearListener() {
                            @Override
                            public void onConfirm(ConfirmDialogFragment _dialog) {
                                _dialog.dismiss();
                            }

                            @Override
                            public void onCancel(ConfirmDialogFragment _dialog) {
                                _dialog.dismiss();

                                // onComplete continues to setLiveWallpaper; onFailure does
                                // nothing, so the user stays on this screen.
                                WallpaperUtils.applyWallpaper(context, getActivity(), new WallpaperClearTask.ClearCallback() {
                                    @Override
                                    public void onComplete() {
                                        setLiveWallpaper();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        });
                        // The dialog needs the activity's fragment manager, so it is shown only
                        // while the fragment is attached.
                        if (getActivity() != null) {
                            dialog.showClearConfirm(getActivity().getSupportFragmentManager());
                        }
                    } else {
                        if (context != null) {
                            Toast.makeText(context, "File not found!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps each Uri in a UriWithFlag with only its uri set, in scan order, then hands the list to
     * the adapter.
     */
    private void showFiles(List<Uri> list) {
        try {
            items = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                UriWithFlag uriWithFlag = new UriWithFlag();
                uriWithFlag.setUri(list.get(i));
                items.add(uriWithFlag);
            }

            adapter.setItems(items);

            recyclerView.setAdapter(adapter);
            // For example, a scan that finds no GIFs gives size 0, which shows the empty view and
            // greys out the apply button.
            if (adapter.getItems().size() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                applyButton.setTextColor(getResources().getColor(R.color.grey));
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }
    }

    private void setLiveWallpaper() {
        try {
            // Stores the selected URI string under the key "wallpaper" before the preview opens.
            WallpaperUtils.putString(context, "wallpaper", adapter.getSelectedUri().toString());
            final Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            // Names GIFWallpaperService as the component, so the system preview opens directly on
            // it rather than on the general chooser.
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context, GIFWallpaperService.class));
            // Request code 0; the outcome arrives in onActivityResult.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // Devices with no activity for the live wallpaper intent are sent to
            // NoWallpaperSupportActivity instead.
            startActivity(new Intent(context, NoWallpaperSupportActivity.class));
        } catch (IllegalStateException e) {
            Toast.makeText(context, "An error occurred please try again", Toast.LENGTH_SHORT).show();
        }
    }


    public FragmentGifsBinding getBinding() {
        return binding;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is sent when the user set the wallpaper in the preview.
        if (resultCode == Activity.RESULT_OK) {
            // Builds the dialog with 1 and a new transaction; its only action dismisses it.
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(1, getActivity().getSupportFragmentManager().beginTransaction());
            dialog.setListener(new AlertDialogFragment.ActionListener() {
                @Override
                public void onAction() {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Casts the host to MainActivity, so this fragment requires that activity.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).hideBottomBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGifsBinding.inflate(inflater, container, false);
        PermissionHelper.requestStoragePermission(getActivity(), getContext(), false, status -> onPermissionResult(status));
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        // Restores the bottom bar hidden in onCreate.
        super.onDetach();
        ((MainActivity) getActivity()).showBottomBar();
    }

    /**
     * Runs ImageUtils.getGifUris off the main thread and passes the list to the callback on the
     * main thread.
     */
    class FileScanTask extends AsyncTask<Void, Void, List<Uri>> {

        FilesCallback callback;

        public FileScanTask(String ext, FilesCallback callback) {
            this.callback = callback;
        }

        @Override
        protected List<Uri> doInBackground(Void... voids) {
            Environment.getExternalStorageDirectory();
            return new ImageUtils().getGifUris();
        }

        protected void onPostExecute(List<Uri> uris) {
            super.onPostExecute(uris);
            callback.onFilesFound(uris);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Single-method interface, so the scan's caller can pass a lambda.
     */
    private interface FilesCallback {
        void onFilesFound(List<Uri> list);
    }

}
