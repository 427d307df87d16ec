/*
 * Lets the user start and stop a file server that shares the app's internal server folder over
 * Wi-Fi, and shows that folder's images and videos in a three-column grid where they can be
 * selected and deleted. A share click requests storage permission, checks Wi-Fi, starts the server
 * held by MainActivity and then sets the static MainActivity.isSharing flag. onCreateView and
 * onResume read that flag to choose between showSharingView and showIdleView. The grid list is
 * rebuilt from disk by getMediaItems and refreshed by a local "on_folder_modified" broadcast that
 * is registered in onResume and dropped in onPause. It is also trimmed after a background
 * DeleteFilesTask, while a Wi-Fi receiver keeps the shown address current.
 */
package com.application.livewallpaper;

import app.adapter.MediaSelectionAdapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.livewallpaper.binding.FragmentConnectToPcBinding;
import com.solidappsinc.turnlivewallpaper.R;

import app.imaging.FileServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.frames.TitledUri;

import app.frames.SettingsItem;

import app.media.AppConstants;
import app.media.WallpaperUtils;
import app.media.VideoProcessor;
import app.media.PermissionHelper;

/**
 * Screen for sharing the internal server folder over Wi-Fi. The flag MainActivity.isSharing
 * decides whether the sharing or the idle view is shown, and it outlives this fragment's view.
 */
public class ConnectPcFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    /**
     * sharingUrlText belongs to the sharing view and idleUrlText to the idle view; updateUrlLabels
     * writes the same address to both.
     */
    private TextView sharingUrlText;
    private TextView idleUrlText;
    private Button disconnectButton;
    private Button shareButton;
    private RelativeLayout filesLayout;
    /**
     * Set to the hosting activity in onCreateView; the system-service lookups and receiver calls
     * below use it, so they must not run before the view is created.
     */
    private Context context;
    private BroadcastReceiver wifiReceiver;
    private ProgressDialog progressDialog;
    LinearLayout sharingLayout;
    LinearLayout introLayout;
    private TextView editDoneButton;
    private TextView editButton;
    private TextView deleteButton;
    private RecyclerView recyclerView;
    private MediaSelectionAdapter photoAdapter;
    /**
     * Tracks only the local listUpdateReceiver: onResume sets it and onPause clears it.
     */
    private Boolean receiverRegistered = false;
    /**
     * Taken from MainActivity in onCreateView, so the server object belongs to the activity and
     * outlives this fragment's view.
     */
    private FileServer server;
    FragmentConnectToPcBinding binding = null;
    /**
     * Refreshes the item list when the shared folder is modified
     **/
    private BroadcastReceiver listUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List listItem = getMediaItems();

            // An empty folder hides the grid, shows the intro layout and greys out delete;
            // otherwise delete is re-enabled only if the adapter is already in selection mode.
            if (listItem.size() == 0) {
                filesLayout.setVisibility(View.GONE);
                introLayout.setVisibility(View.VISIBLE);
                disableDeleteButton();

            }
            else{
                if(photoAdapter.isSelectionMode()){
                    enableDeleteButton();
                }
                filesLayout.setVisibility(View.VISIBLE);
                introLayout.setVisibility(View.INVISIBLE);
            }

            photoAdapter.setItems(listItem);
        }
    };

    public ConnectPcFragment() {
        // Required empty public constructor
    }

    private String getServerUrl() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getIpAddress packs the four bytes with the first octet in the lowest byte, so shifting
        // by 0, 8, 16 and 24 and masking each with 0xff yields them in order; for example
        // 0x0501A8C0 becomes 192.168.1.5.
        int ipAddress = wm.getConnectionInfo().getIpAddress();
        String ip = String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));

        // Ends with a colon so the caller appends the port, as updateUrlLabels does with 1200.
        return "http://" + ip + ":";
    }

    private List<Object> getMediaItems() {
        List<Object> filterList = new ArrayList<>();
        // Entries keep the order listSortedFiles returns; a null result yields an empty list.
        File[] imageFiles = WallpaperUtils.listSortedFiles(AppConstants.internalServerDir);

        if (imageFiles != null) {
            for (int i = 0; i < imageFiles.length; i++) {
                File file = imageFiles[i];
                String filePath = file.getAbsolutePath();

                // Images become TitledUri items with the absolute path as title, videos become
                // SettingsItem items with it as summary, and any other file is skipped;
                // DeleteFilesTask reads the path back from those same fields.
                if (WallpaperUtils.isImageFile(filePath)) {
                    filterList.add(createImageItem(filePath));
                }
                else if (WallpaperUtils.isVideoFile(filePath)) {
                    filterList.add(createVideoItem(filePath));
                }
            }
        }

        return filterList;
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any Wi-Fi or network state change re-reads the current address, so the shown URL
                // follows reconnections.
                updateUrlLabels();
            }
        };

        try {
            // Reads the flag that onPause and onResume use for the list receiver, but leaves it
            // to them, so onResume still registers the list receiver.
            if (!receiverRegistered) {
                context.registerReceiver(wifiReceiver, intentFilter);
            }
        } catch (Exception e) {
            Log.e("TESTING", "exception here " + e.getMessage());
        }
    }

    private void onShareClicked() {
        File dir = new File(AppConstants.internalServerDir);

        // The folder is created here so it exists before sharing starts.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Sharing requires isWifiConnected; without it only a toast is shown and the flag stays
        // unchanged.
        if (isWifiConnected()) {
            if (!MainActivity.isSharing) {
                // isSharing is set only after the server starts. A failed start leaves the idle
                // view in place.
                if (startServer()) {
                    MainActivity.isSharing = true;
                    showSharingView();
                }
            }
        }
        else{
            Toast.makeText(getContext(),"Please Check That your Wifi is On!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The sharing state is cleared only if stopSharingServer found a server to stop.
     */
    private void stopServer() {
        if (stopSharingServer()) {
            MainActivity.isSharing = false;
            showIdleView();
        }
    }

    /**
     * Both labels get the same text, so whichever view is visible shows the current address with
     * port 1200.
     */
    private void updateUrlLabels() {
        sharingUrlText.setText(getServerUrl() + "1200");
        idleUrlText.setText(getServerUrl() + "1200");
    }

    /**
     * Used after deletion with the remaining items; it sets the adapter first and then switches
     * between grid and intro layout by the list size.
     */
    private void updateList(List listItem) {
        photoAdapter.setItems(listItem);

        if (listItem.size() == 0) {
            filesLayout.setVisibility(View.GONE);
            introLayout.setVisibility(View.VISIBLE);
        } else {
            filesLayout.setVisibility(View.VISIBLE);
            introLayout.setVisibility(View.INVISIBLE);
        }
    }

    private boolean startServer() {
        boolean serverCanStart = false;

        // While the flag is set this returns false without touching the server; an already alive
        // server is not restarted but still counts as success.
        if (!MainActivity.isSharing) {
            try {
                if (!server.isAlive()) {
                    server.start();
                }

                serverCanStart = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("PORT ERROR", ex.toString());
                Toast.makeText(context, "The PORT " +
                        1200 +
                        " doesn't work, please change it between 1000 and 9999.", Toast.LENGTH_LONG).show();
            }
        }

        return serverCanStart;
    }


    /**
     * Stops the server when the flag is set and the server exists. It returns true only in that
     * case.
     */
    private boolean stopSharingServer() {
        boolean stopped = false;


        if (MainActivity.isSharing) {
            if (server != null) {
                server.stop();
                stopped = true;
            }
        }

        return stopped;
    }


    private void showSharingView() {
        sharingLayout.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);


        // A fresh adapter replaces any previous one on every call, so each return to the sharing
        // view reloads the list from disk.
        photoAdapter = new MediaSelectionAdapter(getLayoutInflater(), context, this);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setItems(getMediaItems());

        if (photoAdapter.getItems().size() == 0) {
            filesLayout.setVisibility(View.GONE);
            introLayout.setVisibility(View.VISIBLE);
        } else {
            filesLayout.setVisibility(View.VISIBLE);
            introLayout.setVisibility(View.INVISIBLE);
        }
    }

    private TitledUri createImageItem(String filePath) {
        TitledUri item = new TitledUri();
        item.setTitle(filePath);
        return item;
    }

    private SettingsItem createVideoItem(String filePath) {
        SettingsItem item = new SettingsItem();
        // The path is parsed as a Uri and the duration, in milliseconds, is truncated to whole
        // seconds, e.g. 65400 becomes 65 before formatDuration.
        long duration = (long) VideoProcessor.getVideoDurationFromUri(Uri.parse(filePath), context);
        int durationInSeconds = (int) (duration / 1000d);
        item.setDuration(VideoProcessor.formatDuration(durationInSeconds));
        item.setSummary(filePath);

        return item;
    }

    private void disableDeleteButton() {
        deleteButton.setTextColor(getResources().getColor(R.color.fadeGray));
        deleteButton.setClickable(false);
    }

    private void enableDeleteButton() {
        deleteButton.setTextColor(getResources().getColor(R.color.red));
        deleteButton.setClickable(true);
    }

    public boolean isWifiConnected() {
        boolean wifiIsConnected = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // All five checks must hold: a network exists, is available and connected, Wi-Fi is
        // enabled, and the active network's type name is exactly WIFI, so a mobile-data connection
        // fails.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected() && wifiManager.isWifiEnabled() && networkInfo.getTypeName().equals("WIFI")) {
            wifiIsConnected = true;
        }
        return wifiIsConnected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect:
                // Sharing starts only after the permission request reports task_success; any other
                // result shows a toast.
                PermissionHelper.requestStoragePermission(getActivity(), context, true, new PermissionHelper.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        if (result.equals("task_success")) {
                            onShareClicked();
                        }
                        else{
                            Toast.makeText(context,"Permission required! ",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

            case R.id.disconnect_btn:
                server.stop();
                stopServer();
                break;

            case R.id.deleteBtn:
                if(photoAdapter.getItems().size() == 0){
                    disableDeleteButton();
                }

                // The progress dialog stays up until the task's callback, which dismisses it and
                // shows the remaining items.
                WallpaperUtils.showProgress(progressDialog, getString(R.string.deleting));

                // The task receives the adapter's own item list and reads each item's enabled flag
                // to choose what to delete.
                new DeleteFilesTask(photoAdapter.getItems(), new DeleteCallback() {
                    @Override
                    public void onFilesDeleted(List data) {
                        WallpaperUtils.dismissProgress(progressDialog);
                        updateList(data);
                    }
                }).execute();
                break;

            case R.id.doneBtn:
                // Leaving selection mode greys out delete and swaps the done button back for edit.
                photoAdapter.setSelectionMode(false);
                disableDeleteButton();
                editDoneButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                break;

            case R.id.editBtn:
                photoAdapter.setSelectionMode(true);
                editButton.setVisibility(View.GONE);

                // Delete is enabled only when there is at least one item; an empty grid keeps it
                // greyed out.
                if(photoAdapter.isSelectionMode() && photoAdapter.getItems().size() > 0){
                    enableDeleteButton();
                }
                else{
                    disableDeleteButton();
                }

                editDoneButton.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private interface DeleteCallback {
        void onFilesDeleted(List data);
    }

    /**
     * Delete collection of items (image/video) asynchronously with return value
     **/
    public class DeleteFilesTask extends AsyncTask<Void, Void, List> {
        private List files;
        private DeleteCallback callback;
        /**
         * Collects the kept items in their original order and becomes the task's result.
         */
        private List remainingFiles;

        public DeleteFilesTask(List files, DeleteCallback callback) {
            this.files = files;
            this.remainingFiles = new ArrayList();
            this.callback = callback;
        }

        @Override
        protected List doInBackground(Void... voids) {
            // Items that are not TitledUri are cast to SettingsItem; an enabled item has its file
            // deleted by path and any other item is kept, e.g. three items with one enabled leave
            // two in the result.
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i) instanceof TitledUri) {
                    TitledUri item = (TitledUri) files.get(i);
                    if (item.isEnabled()) {
                        File file = new File(item.getTitle());
                        file.delete();
                    } else {
                        remainingFiles.add(files.get(i));
                    }
                } else {
                    SettingsItem item = (SettingsItem) files.get(i);
                    if (item.isEnabled()) {
                        File file = new File(item.getSummary());
                        file.delete();
                    } else {
                        remainingFiles.add(files.get(i));
                    }
                }
            }
            return remainingFiles;

        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            // onPostExecute runs on the main thread, so the callback can update views and dismiss
            // the dialog.
            callback.onFilesDeleted(list);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // context, server and every view reference are assigned before updateUrlLabels,
        // registerWifiReceiver and the view choice below, which all depend on them.
        binding = FragmentConnectToPcBinding.inflate(inflater, container, false);
        context = getActivity();
        server = ((MainActivity)getActivity()).fileServer;

        recyclerView = getBinding().serverRecyclerView;
        // Grid of three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        sharingLayout = getBinding().disconnectView;
        progressDialog = new ProgressDialog(context);
        filesLayout = getBinding().viewConnected;
        introLayout = getBinding().viewNotConnected;
        disconnectButton = getBinding().disconnectButton;
        shareButton = getBinding().connectButton;
        sharingUrlText = getBinding().txtIpConnected;
        idleUrlText = getBinding().txtIpDisconnected;
        editButton = getBinding().editButton;
        deleteButton = getBinding().deleteButton;
        editDoneButton = getBinding().doneButton;
        // Done and delete start hidden; edit and delete become visible through showSharingView.
        editDoneButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);

        disconnectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editDoneButton.setOnClickListener(this);

        updateUrlLabels();
        registerWifiReceiver();

        // The static flag survives view recreation, so coming back while the server runs shows the
        // sharing view directly.
        if (MainActivity.isSharing) {
            showSharingView();
        } else {
            showIdleView();
        }
        return getBinding().getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Releases the Wi-Fi receiver and the binding when the fragment's view is destroyed
     **/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in registerWifiReceiver during onCreateView.
        context.unregisterReceiver(wifiReceiver);
        binding = null;
    }
    /**
     * Called when the fragment is no longer attached to its Activity
     **/
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops list refreshes while the fragment is paused; clearing the flag lets onResume
        // register again.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(listUpdateReceiver);
        receiverRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag prevents double registration, and the bottom-bar tab is selected only on this
        // registering path, that is on first start and after each pause.
        if (!receiverRegistered) {
            selectSharingTab();
            LocalBroadcastManager.getInstance(context).registerReceiver(listUpdateReceiver,
                    new IntentFilter("on_folder_modified")
            );
            receiverRegistered = true;
        }

        // The view is re-applied from the shared flag on every resume, which in the sharing case
        // also reloads the list from disk.
        if (!MainActivity.isSharing) {
            showIdleView();
        } else {
            showSharingView();
        }
    }

    /**
     * Hides every sharing control and shows only the share button and intro layout; delete is both
     * greyed out and hidden.
     */
    public void showIdleView() {
        disableDeleteButton();
        shareButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        sharingLayout.setVisibility(View.INVISIBLE);
        introLayout.setVisibility(View.VISIBLE);
        filesLayout.setVisibility(View.GONE);
        editDoneButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the activity's bottom bar and marks only the connect-to-PC entry as selected among the
     * three nav items.
     */
    public void selectSharingTab() {
        ((MainActivity) getActivity()).showBottomBar();
        ((MainActivity) getActivity()).navGallery.setSelected(false);
        ((MainActivity) getActivity()).navWallpaperMaker.setSelected(false);
        ((MainActivity) getActivity()).navConnectPc.setSelected(true);
    }

    /**
     * Returns null once onDestroyView has run.
     */
    public FragmentConnectToPcBinding getBinding() {
        return binding;
    }
}
