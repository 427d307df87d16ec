/*
 * Shows one page of a wallpaper pager and applies that page's wallpaper when its button is tapped.
 * onCreate takes the item at the argument position from the host ViewPagerActivity and works out
 * the local file. onCreateView binds the views, loads the thumbnail and sets up interstitial ads.
 * onResume and onStop build, start and stop a looping video preview, but only for the pager's
 * current page. A tap dispatches by item type: plain wallpapers are downloaded if needed and set
 * as a video or still wallpaper, random ones schedule an alarm and apply at once, and weather and
 * wifi ones first pass location permission and settings checks.
 */
package com.application.livewallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.task.WallpaperSetTask;
import app.task.WallpaperClearTask;
import app.task.WallpaperDownloadTask;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.solidappsinc.turnlivewallpaper.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.frames.WallpaperEntity;
import app.frames.BaseWallpaper;

import app.media.WifiHelper;
import app.media.LocationHelper;
import app.media.TaskCallback;
import app.media.PermissionHelper;
import app.media.WallpaperUtils;
import app.media.AppConstants;
import app.media.ImageUtils;

import wallpaper.WallpaperStore;

import services.VideoWallpaperService;

import lorvemex.Alarm.LorveMexHandlerBroadcastReceiver;
import lorvemex.Alarm.AlarmScheduler;
import lorvemex.LorveMexServices.WifiListenerForegroundService;
import lorvemex.data.RandomEntity;
import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;
import lorvemex.data.ImageEntity;
import lorvemex.cache.WifiWallpaperController;
import lorvemex.json.ImageJsonUtils;

/**
 * Also the listener for its own ExoPlayer and interstitial ad, so player state and ad load results
 * come back here. The host activity must be a ViewPagerActivity, because several methods cast
 * getActivity() to it without checking.
 */
public class WallpaperDetailFragment extends Fragment implements Player.EventListener, MaxAdListener {

    /**
     * Argument key that newInstance writes and onCreate reads back.
     */
    private static final String ITEM_POSITION = "wallpaperPosition";
    /**
     * Holds the inflated page layout from onCreateView until onDestroyView sets it back to null,
     * so getBinding() returns null outside that span.
     */
    com.application.livewallpaper.binding.ViewPagerItemBinding binding = null;
    /**
     * Item from the host activity's wallpapers list at this page's position. Its runtime type
     * picks the apply flow and the icon. It stays null when that list is empty.
     */
    private BaseWallpaper wallpaperItem;
    /**
     * Index of this page in the pager. It is compared with viewPager.getCurrentItem() so that
     * playback reacts only on the visible page.
     */
    int position;
    /**
     * One dialog reused by every download and apply step on this page. It is dismissed in
     * onDestroy so it does not outlive the page.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until preparePlayer builds it and again after releasePlayer. onResume uses that null to
     * decide whether to rebuild.
     */
    private SimpleExoPlayer player;
    /**
     * Built by preparePlayer but only handed to the player in startPlayback, so a player that was
     * prepared but never started shows nothing.
     */
    private LoopingMediaSource mediaSource;
    private ImageView thumbnailView;
    private ImageView applyButton;
    private ImageView lockIcon;
    private PlayerView playerView;
    private ProgressBar progressBar;
    /**
     * Taken from the host activity in onCreate, so every page shares the activity's scheduler
     * instead of making its own.
     */
    private AlarmScheduler alarmHelper;

    /**
     * Set to the host activity in onCreate. Every helper call and toast in this class uses it.
     */
    private Context context;

    /**
     * Static, so one value is shared by every page. It is copied from the host activity's
     * isStill in onCreate. When true, the pager shows still wallpapers: no player is built
     * and the thumbnail file is used. When false, video previews are played.
     */
    public static boolean stillMode;

    /**
     * Local copy of a plain wallpaper: the video file in video mode, the thumbnail image in still
     * mode. It is only assigned for WallpaperEntity items.
     */
    private File wallpaperFile;

    /**
     * Last path segment of the video or thumbnail path for WallpaperEntity items. For other types
     * it is the whole thumbnail URI string.
     */
    private String fileName;

    private TrackSelector trackSelector;

    /**
     * Drives the thumbnail ImageView: it loads local or online images and runs the slideshow for
     * items with several tags.
     */
    private ImageThumbnailComponentView thumbnailComponent;

    private ImageView typeIcon;

    // ===== Ads & Location =====
    private MaxInterstitialAd interstitialAd;

    LocationHelper locationHelper;

    /**
     * Consecutive failed interstitial loads. It sets the backoff delay in onAdLoadFailed and goes
     * back to zero in onAdLoaded.
     */
    private int adRetryCount;
    /**
     * Posts delayed ad reloads on the main thread. onDestroy removes all of its callbacks so that
     * no reload fires after the page is gone.
     */
    private Handler retryHandler = new Handler();

    // ===== Permission Results =====

    private void handleWeatherLocationResult(String result) {

        // Only the two literal results are handled; any other string does nothing. On success the
        // weather flow moves on to the location settings check.
        if (result.equals("task_success")) {

            requestLocationForWeather();

        } else if (result.equals("task_failure")) {

            // On failure the weather wallpaper is not applied; the dialog only asks the user to
            // allow location all the time.
            PermissionHelper.showPermissionDialog(
                    context,
                    context.getString(
                            R.string.please_enable_allow_all_time_location
                    )
            );
        }
    }

    /**
     * Same as handleWeatherLocationResult, but continues with the wifi flow instead of the weather
     * flow.
     */
    private void handleWifiLocationResult(String result) {

        if (result.equals("task_success")) {

            requestLocationForWifi();

        } else if (result.equals("task_failure")) {

            PermissionHelper.showPermissionDialog(
                    context,
                    context.getString(
                            R.string.please_enable_allow_all_time_location
                    )
            );
        }
    }

    /**
     * Stores only the position. The item itself is looked up again from the host activity in
     * onCreate, so the activity's list must hold that index when the page is created.
     */
    public static WallpaperDetailFragment newInstance(int position) {
        WallpaperDetailFragment fragment = new WallpaperDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ITEM_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dispatches on the item's runtime type. Weather and wifi items do not apply right away: they
     * go through permission and location checks first. An item of any other type makes the tap do
     * nothing.
     */
    private void applyWallpaper() {

        if (wallpaperItem instanceof WallpaperEntity) {

            applyLocalWallpaper();

        } else if (wallpaperItem instanceof RandomEntity) {

            applyRandomWallpaper();

        } else if (wallpaperItem instanceof WeatherEntity) {

            requestWeatherPermission();

        } else if (wallpaperItem instanceof WifiEntity) {
            requestWifiPermission();
        }
    }

    /**
     * Releases the player and nulls it together with the track selector, so the next onResume
     * builds a new player through preparePlayer.
     */
    private void releasePlayer() {

        if (player != null) {
            player.clearVideoSurface();

            player.stop();
            player.release();
            player = null;
            trackSelector = null;
            playerView.setPlayer(null);
            // On HUAWEI devices the player view is also hidden after release, as in stopPlayback.
            if (playerView != null && WallpaperUtils.getManufacturer().equals("HUAWEI")) {
                hidePlayerView();
            }
        }
    }

    // ===== APPLY LOGIC =====

    private void applyWeatherWallpaper() {

        // The steps run in a fixed order: the schedule is reset for this item's id, the repeating
        // alarm is rescheduled at the item's refresh frequency, the result dialog is shown, and
        // then the wallpaper is applied at once, without waiting for the first alarm.
        WeatherEntity weather = (WeatherEntity) wallpaperItem;

        LorveMexHandlerBroadcastReceiver receiver =
                new LorveMexHandlerBroadcastReceiver();

        AlarmScheduler.resetSchedule(
                1,
                weather.getId(),
                context
        );

        alarmHelper.rescheduleRepeatingAlarm(
                context,
                weather.getRefreshFrequency()
        );

        ResultDialogFragment.show(
                1,
                getActivity().getSupportFragmentManager(),
                true
        );

        // Calls applyCurrentWallpaper directly on a new receiver instance instead of sending a
        // broadcast, so the first apply happens now in this process.
        receiver.applyCurrentWallpaper(
                context,
                true,
                null
        );
    }

    /**
     * Local broadcast, so only receivers registered in this app's process with
     * LocalBroadcastManager get the on_wallpaper_set action.
     */
    private void broadcastWallpaperSet() {
        Intent intent = new Intent("on_wallpaper_set");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Resets the schedule for this item's id and starts a repeating alarm at its refresh
     * frequency. It then sets the item's thumbnail URI as the wallpaper in the given mode on a
     * pool thread.
     */
    private void applyRandomWallpaper() {

        RandomEntity random = (RandomEntity) wallpaperItem;

        AlarmScheduler.resetSchedule(
                6,
                random.getId(),
                context
        );

        alarmHelper.scheduleRepeatingAlarm(
                context,
                random.getRefreshFrequency()
        );

        new LorveMexHandlerBroadcastReceiver.WallpaperApplyTask(
                Uri.parse(random.getThumbnailUri()),
                context,
                random.getMode()
        ).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );

        // The result dialog appears as soon as the apply task is queued, not when that task
        // finishes.
        ResultDialogFragment.show(
                1,
                getActivity().getSupportFragmentManager(),
                true
        );
    }

    // ===== UI HELPERS =====

    private void showTypeIcon(BaseWallpaper item) {

        if (item instanceof RandomEntity) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.drawable.ic_wallpaper_type_random);
        } else if (item instanceof WeatherEntity) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.drawable.ic_wallpaper_type_weather);
        } else if (item instanceof WifiEntity) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.drawable.ic_wallpaper_type_wifi);
        }
    }

    /**
     * For a plain wallpaper, the local file must exist and be readable before a dialog is shown.
     * Video mode reads the file's duration metadata to check it; still mode only checks that the
     * file exists. A missing or unreadable file is fetched again with a progress dialog, and the
     * dialog appears in the download callback.
     */
    private void applyLocalWallpaper() {

        WallpaperEntity wallpaper = (WallpaperEntity) wallpaperItem;

        if (!isStillMode()) {

            if (wallpaperFile.exists()) {

                String time = "";

                MediaMetadataRetriever retriever =
                        new MediaMetadataRetriever();

                // A video file whose metadata cannot be read counts as corrupt.
                try {

                    retriever.setDataSource(
                            context,
                            Uri.fromFile(wallpaperFile)
                    );

                    time = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION
                    );

                    if (!time.equals(null)) {
                        showSetWallpaperDialog();
                    }

                } catch (RuntimeException ex) {

                    // Any RuntimeException while reading the metadata deletes the file and
                    // downloads it again. If that download succeeds, the set dialog is shown.
                    wallpaperFile.delete();

                    WallpaperUtils.showProgress(
                            progressDialog,
                            getString(R.string.downloading_wallpaper)
                    );

                    new WallpaperDownloadTask(
                            wallpaper,
                            new WallpaperDownloadTask.DownloadCallback() {

                                @Override
                                public void onSuccess() {
                                    showSetWallpaperDialog();
                                    WallpaperUtils.dismissProgress(
                                            progressDialog
                                    );
                                }

                                @Override
                                public void onFailure() {
                                    WallpaperUtils.dismissProgress(
                                            progressDialog
                                    );
                                    Toast.makeText(
                                            context,
                                            getString(
                                                    R.string.error
                                            ),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            }
                    ).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                    );

                    // The time is set to empty here so that the null check below does not start a
                    // second download after this one.
                    time = "";
                }

                // A null duration means the file has no readable video duration. The file is
                // deleted and downloaded again; a failure shows the no-connection warning.
                if (time == null) {

                    wallpaperFile.delete();

                    WallpaperUtils.showProgress(
                            progressDialog,
                            getString(
                                    R.string.downloading_wallpaper
                            )
                    );

                    new WallpaperDownloadTask(
                            wallpaper,
                            new WallpaperDownloadTask.DownloadCallback() {

                                @Override
                                public void onSuccess() {
                                    showSetWallpaperDialog();
                                    WallpaperUtils.dismissProgress(
                                            progressDialog
                                    );
                                }

                                @Override
                                public void onFailure() {
                                    Toast.makeText(
                                            context,
                                            getString(
                                                    R.string.warning_no_connection
                                            ),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    WallpaperUtils.dismissProgress(
                                            progressDialog
                                    );
                                }
                            }
                    ).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                    );
                }

            } else {

                // The file is not on disk yet, so it is downloaded first. On success the set
                // dialog opens; on failure a retry toast is shown.
                WallpaperUtils.showProgress(
                        progressDialog,
                        getString(
                                R.string.downloading_wallpaper
                        )
                );

                new WallpaperDownloadTask(
                        wallpaper,
                        new WallpaperDownloadTask.DownloadCallback() {

                            @Override
                            public void onSuccess() {
                                showSetWallpaperDialog();
                                WallpaperUtils.dismissProgress(
                                        progressDialog
                                );
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(
                                        context,
                                        getString(
                                                R.string.error_occurred_try_again
                                        ),
                                        Toast.LENGTH_SHORT
                                ).show();
                                WallpaperUtils.dismissProgress(
                                        progressDialog
                                );
                            }
                        }
                ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                );
            }

        } else if (isStillMode()) {

            // Still mode uses the thumbnail image file. An existing file goes straight to the
            // still dialog; otherwise the image is downloaded first.
            if (wallpaperFile.exists()) {

                showStillWallpaperDialog();

            } else {

                WallpaperUtils.showProgress(
                        progressDialog,
                        getString(
                                R.string.downloading_wallpaper
                        )
                );

                new ImageUtils.ImageDownloadTask(
                        wallpaper,
                        new TaskCallback() {

                            @Override
                            public void onSuccess() {
                                WallpaperUtils.dismissProgress(
                                        progressDialog
                                );
                                showStillWallpaperDialog();
                            }

                            @Override
                            public void onFailure() {
                                WallpaperUtils.dismissProgress(
                                        progressDialog
                                );
                                Toast.makeText(
                                        context,
                                        getString(
                                                R.string.warning_no_connection
                                        ),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                ).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                );
            }
        }
    }

    // ===== Weather =====

    private void requestLocationForWeather() {

        // Asks for the location settings using the provider that locationHelper picks. Both
        // callbacks end in applyWeatherWallpaper; a disabled location only adds a toast first.
        LocationHelper.requestLocationSettings(
                context,
                getActivity(),
                locationHelper.getLocationProvider(context),
                new LocationHelper.LocationSettingsCallback() {

                    @Override
                    public void onLocationEnabled() {
                        applyWeatherWallpaper();
                    }

                    @Override
                    public void onLocationDisabled() {

                        Toast.makeText(
                                context,
                                getString(
                                        R.string.enable_gps
                                ),
                                Toast.LENGTH_SHORT
                        ).show();

                        applyWeatherWallpaper();
                    }
                }
        );
    }

    // ===== Permissions =====

    private void requestWeatherPermission() {

        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.Q) {

            if (PermissionHelper.checkBackgroundLocation(context)) {
                requestLocationForWeather();
            }
        } else {
            PermissionHelper.requestLocationPermissions(
                    context,
                    getActivity(),
                    this::handleWeatherLocationResult
            );
        }

    }

    /**
     * Same gate as requestWeatherPermission, but it continues with the wifi flow.
     */
    private void requestWifiPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (PermissionHelper.checkBackgroundLocation(context)) {
                requestLocationForWifi();
            }
        } else {
            PermissionHelper.requestLocationPermissions(context,
                    getActivity(),
                    this::handleWifiLocationResult
            );
        }

    }

    /**
     * Both callbacks reset the schedule for this wifi item's id and start the wifi service, so the
     * wifi wallpaper is applied even when location stays off; that case only adds a toast. The
     * cast needs wallpaperItem to be a WifiEntity, which applyWallpaper's dispatch ensures.
     */
    private void requestLocationForWifi() {
        LocationHelper.requestLocationSettings(context,
                getActivity(),
                locationHelper.getLocationProvider(context),
                new LocationHelper.LocationSettingsCallback() {
                    @Override
                    public void onLocationEnabled() {
                        AlarmScheduler.resetSchedule(4,
                                ((WifiEntity) wallpaperItem).getId(),
                                context
                        );
                        startWifiService();
                    }

                    @Override
                    public void onLocationDisabled() {
                        Toast.makeText(context,
                                getString(R.string.enable_gps),
                                Toast.LENGTH_SHORT
                        ).show();
                        AlarmScheduler.resetSchedule(4,
                                ((WifiEntity) wallpaperItem).getId(),
                                context
                        );
                        startWifiService();
                    }
                }
        );
    }

    /**
     * The thumbnail stays visible until onPlayerStateChanged reports STATE_READY. In video mode
     * this builds an adaptive-track player, registers this class as its listener and wraps the
     * item's video path in a looping source, but it does not prepare the source. startPlayback
     * does that.
     */
    private void preparePlayer(WallpaperEntity data) {
        thumbnailView.setVisibility(View.VISIBLE);
        if (!isStillMode()) {
            progressBar.setVisibility(View.VISIBLE);
            showPlayerView();
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
            player.addListener(this);
            playerView.setPlayer(player);
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "CloudinaryExoplayer"));
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri videoUri = Uri.parse(data.getVideoPath());
            ExtractorMediaSource videoSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
            mediaSource = new LoopingMediaSource(videoSource);

        } else if (isStillMode()) {
            progressBar.setVisibility(View.GONE);
            hidePlayerView();
        }
    }

    /**
     * Only when AppTracker.isFullAppPurchased returns false: a ready ad is shown, otherwise a load
     * is started for the next time. Exceptions are swallowed, including the NullPointerException
     * thrown when loadInterstitial has not yet created the ad.
     */
    private void showInterstitialAd() {
        if (!AppTracker.isFullAppPurchased(context)) {
            try {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else interstitialAd.loadAd();

            } catch (Exception e) {

            }
        }
    }

    /**
     * The file path is saved under the wallpaper preference before either branch runs. If this
     * app's VideoWallpaperService is already the active live wallpaper and video_wallpaper_active
     * is true, the service is started with the new path. Otherwise the system live-wallpaper
     * chooser is opened for that service.
     */
    private void setVideoWallpaper() {
        if (wallpaperFile.exists()) {
            if (context != null) {
                WallpaperUtils.putString(context, "wallpaper", wallpaperFile.getAbsolutePath());
                try {
                    WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
                    if (wallpaperInfo != null && wallpaperInfo.getPackageName().equals(context.getPackageName()) && WallpaperUtils.getBooleanPreference(context, "video_wallpaper_active", false)) {

                        Intent intent = new Intent(context, VideoWallpaperService.class);
                        intent.putExtra("liveWallpaperPath", wallpaperFile.getAbsolutePath());
                        context.startService(intent);
                    } else {
                        Intent directChangeIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        directChangeIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallpaperService.class));
                        // Request code 0 is not 2001, so a non-cancelled result from the chooser
                        // reaches the else branch of onActivityResult.
                        startActivityForResult(directChangeIntent, 0);
                    }
                } catch (ActivityNotFoundException e) {

                    // A device with no live-wallpaper chooser gets NoWallpaperSupportActivity
                    // instead.
                    Intent noWallpaperSupportIntent = new Intent(context, NoWallpaperSupportActivity.class);
                    startActivity(noWallpaperSupportIntent);
                } catch (IllegalStateException e) {

                }

                // An interstitial may follow the wallpaper change, but only when
                // AppTracker.isFullAppPurchased returns false.
                if (!AppTracker.isFullAppPurchased(context)) {
                    try {
                        showInterstitialAd();
                    } catch (IllegalStateException f) {

                    }
                }

            } else {
                Toast.makeText(context, "Wallpaper not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Wallpaper not found", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Picks the image for a wifi item from its tags. When wifi is not connected, the first tag's
     * image is always returned; the network state is recorded only if that tag's parsed wifi value
     * equals AppConstants.defaultTag. When connected, the first tag whose parsed value equals
     * currentSSID wins and the active network state is recorded. Example: connected to a network
     * matching the third tag returns the third tag's URL. No match, or no tags, falls back to the
     * thumbnail URI.
     */
    private Uri resolveWifiUri(WifiEntity wifi, String currentSSID) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int i = 0; i < wifi.getTags().size(); i++) {
            if (!WifiHelper.isWifiConnected(context)) {
                if (ImageJsonUtils.parseWifi(((ImageEntity) wifi.getTags().get(i)).getExtras())
                        .equals(AppConstants.defaultTag)) {

                    // Records DISCONNECTED when there is no active network, so that lookup never
                    // dereferences null.
                    WallpaperUtils.putString(
                            context,
                            AppConstants.wifiStateKey,
                            connectivityManager.getActiveNetworkInfo() != null
                                    ? connectivityManager.getActiveNetworkInfo().getState().name()
                                    : NetworkInfo.State.DISCONNECTED.name()
                    );

                }
                return Uri.parse(
                        ((ImageEntity) wifi.getTags().get(i)).getImageUrl()
                );
            } else {
                if (ImageJsonUtils.parseWifi(((ImageEntity) wifi.getTags().get(i)).getExtras())
                        .equals(currentSSID)) {
                    WallpaperUtils.putString(
                            context,
                            AppConstants.wifiStateKey,
                            connectivityManager.getActiveNetworkInfo()
                                    .getState()
                                    .name()
                    );
                    return Uri.parse(
                            ((ImageEntity) wifi.getTags().get(i)).getImageUrl()
                    );
                }

            }
        }
        return Uri.parse(wifi.getThumbnailUri());
    }

    /**
     * onConfirm only closes the dialog; the wallpaper is applied from onCancel.
     */
    public void showSetWallpaperDialog() {
        ConfirmDialogFragment consentDialog = new ConfirmDialogFragment();
        consentDialog.setClearListener(new ConfirmDialogFragment.ClearListener() {
            @Override
            public void onConfirm(ConfirmDialogFragment consentDialog) {
                consentDialog.dismiss();
            }

            @Override
            public void onCancel(ConfirmDialogFragment consentDialog) {
                if (consentDialog != null) {
                    consentDialog.dismiss();
                }
                // After WallpaperUtils.applyWallpaper reports completion, all scheduled alarms are
                // cancelled before the video wallpaper is set, so no alarm-driven change replaces
                // it. A failure is ignored.
                WallpaperUtils.applyWallpaper(context, getActivity(), new WallpaperClearTask.ClearCallback() {
                    @Override
                    public void onComplete() {
                        AlarmScheduler.cancelAlarm(context);
                        setVideoWallpaper();
                    }

                    @Override
                    public void onFailure() {

                    }

                });
            }
        });

        // Without a host activity there is no fragment manager, so the dialog is skipped quietly.
        if (getActivity() != null) {
            consentDialog.showClearConfirm(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Throws ClassCastException if the host is not a ViewPagerActivity.
     */
    public void syncStillMode() {
        ViewPagerActivity activity = (ViewPagerActivity)
                getActivity();

        stillMode = activity.isStill;
    }

    /**
     * Only choice 0, the first entry of the yes_no array, applies the wallpaper; any other choice
     * just closes. The file is checked again at click time, because it may have been removed since
     * the dialog opened.
     */
    public void showStillWallpaperDialog() {
        WallpaperUtils.showSingleChoiceDialog(context, getResources().getStringArray(R.array.yes_no), "Set as Still Wallpaper ?", getLayoutInflater(), new WallpaperUtils.ItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onItemClick(int item) {
                if (wallpaperFile.exists()) {

                    switch (item) {
                        case 0:
                            try {
                                // After a successful apply, the set broadcast goes out and the
                                // schedule is reset for this item's id. An IOException skips both
                                // and shows a toast.
                                WallpaperStore.applyWallpaper(null, wallpaperFile.getAbsolutePath(), 1, context);
                                broadcastWallpaperSet();
                                AlarmScheduler.resetSchedule(0, wallpaperItem.getId(), context);

                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "An error occured, please try again", Toast.LENGTH_SHORT).show();
                            }
                            break;

                    }
                } else {
                    Toast.makeText(context, "Wallpaper not found", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The slideshow runs only in video mode, for non-WallpaperEntity items with at least two tags.
     * One tag has nothing to cycle through.
     */
    public void maybeShowCarousel() {

        if (
                !isStillMode()
                        && !(wallpaperItem instanceof WallpaperEntity)
                        && wallpaperItem.getTags().size() > 1
        ) {
            thumbnailComponent.startSlideshow();
        }
    }

    public void showPlayerView() {
        if (playerView != null) {

            playerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the stored wifi item and sets the image that resolveWifiUri picks for the SSID
     * currently connected. Only after that task calls back does startWifiListener dismiss the
     * progress dialog and start the listener service.
     */
    public void startWifiService() {
        WifiWallpaperController controller = new WifiWallpaperController();
        controller.loadItem(context, new WifiWallpaperController.ItemCallback() {
            @Override
            public void onItemLoaded(WifiEntity data) {
                WallpaperUtils.showProgress(progressDialog, "Please wait...");
                new WallpaperSetTask(context, data.getMode(), resolveWifiUri(data, WifiHelper.getConnectedSsid(context)), () -> startWifiListener()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            private void startWifiListener() {
                WallpaperUtils.dismissProgress(progressDialog);
                Intent intent = new Intent(context, WifiListenerForegroundService.class);
                intent.setAction("start_foreground");
                // From Android O on, a background start must use startForegroundService; earlier
                // versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }

                ResultDialogFragment.show(1, getActivity().getSupportFragmentManager(), true);
            }
        });

    }

    /**
     * Request code 2001 always ends in applyWeatherWallpaper; a result other than OK only adds a
     * toast. For any other request code, a result that is not RESULT_CANCELED resets the schedule
     * for this item and builds a dialog whose action dismisses it and finishes the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2001) {

            if (resultCode == Activity.RESULT_OK) {

                applyWeatherWallpaper();

            } else {

                Toast.makeText(context, getString(R.string.enable_gps), Toast.LENGTH_SHORT).show();
                applyWeatherWallpaper();

            }
        } else if (resultCode != Activity.RESULT_CANCELED) {

            AlarmScheduler.resetSchedule(0, wallpaperItem.getId(), context);
            if (getActivity() != null) {
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(1, getActivity().getSupportFragmentManager().beginTransaction());
                dialog.setListener(new AlertDialogFragment.ActionListener() {
                    @Override
                    public void onAction() {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });


            }

        }
    }

    /**
     * A successful load resets the backoff.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        adRetryCount = 0;
    }

    /**
     * Exponential backoff capped at 64 seconds: the delay is 2 to the power of min(6,
     * adRetryCount) seconds. Example: the 1st failure waits 2 s, the 3rd waits 8 s, and the 6th
     * and every later one wait 64 s.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final int error) {
        adRetryCount++;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));

        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    /**
     * Reloads at once, so that a later showInterstitialAd finds an ad being prepared.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final int error) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
    }

    /**
     * A shown ad cannot be shown again, so the next one is loaded as soon as this one closes.
     */
    @Override
    public void onAdHidden(final MaxAd ad) {
        interstitialAd.loadAd();

    }

    /**
     * Must run before onCreateView: it sets context, the still flag, wallpaperItem, the alarm
     * helper and the file that onCreateView and the apply flows read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        position = getArguments().getInt(ITEM_POSITION);
        syncStillMode();

        // An empty activity list leaves wallpaperItem null, and each later null check depends on
        // that.
        if (((ViewPagerActivity) getActivity()).wallpapers.size() != 0) {
            wallpaperItem = (((ViewPagerActivity) getActivity()).wallpapers.get(position));
        }
        alarmHelper = ((ViewPagerActivity) getActivity()).alarmHelper;
        if (wallpaperItem != null) {

            if (wallpaperItem instanceof WallpaperEntity) {
                // In still mode, the local file is named after the thumbnail path's last segment.
                // In video mode, it is named after the video path's last segment. Both live in
                // wallpapersAppDir.
                if (isStillMode()) {
                    fileName = Uri.parse(wallpaperItem.getThumbnailPath()).getLastPathSegment();
                    wallpaperFile = new File(AppConstants.wallpapersAppDir + fileName);
                } else {
                    fileName = Uri.parse(((WallpaperEntity) wallpaperItem).getVideoPath()).getLastPathSegment();
                    wallpaperFile = new File(AppConstants.wallpapersAppDir + fileName);
                }
            } else {
                fileName = Uri.parse(wallpaperItem.getThumbnailUri()).toString();
            }

        }

        locationHelper= new LocationHelper();
    }

    /**
     * Assumes wallpaperItem is not null, because the lock check dereferences it before any null
     * check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = com.application.livewallpaper.binding.ViewPagerItemBinding.inflate(inflater, container, false);
        progressBar = getBinding().sliderProgressBar;
        typeIcon = getBinding().icWallpaperType;
        playerView = getBinding().pagerVideoView;
        thumbnailView = getBinding().thumbnailImg;
        applyButton = getBinding().downloadBtn;
        lockIcon = getBinding().vipOverlay;

        // The lock overlay appears only for an item that is neither VIP nor local, and only while
        // AppTracker.isFullAppPurchased returns false; the click handler below uses the same rule.
        if (!wallpaperItem.isVIP() && !wallpaperItem.isLocal()) {

            if (AppTracker.isFullAppPurchased(context)) {
                lockIcon.setVisibility(View.GONE);
            } else {
                lockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            lockIcon.setVisibility(View.GONE);
        }
        progressDialog = new ProgressDialog(context);
        thumbnailComponent = new ImageThumbnailComponentView(
                context,
                wallpaperItem,
                thumbnailView
        );
        // Sets fullscreen on the whole host window, not just this page.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        new DefaultTrackSelector(videoTrackSelectionFactory);
        showTypeIcon(wallpaperItem);
        // Local WallpaperEntity items load from their thumbnail path, other local items from their
        // thumbnail URI, and online items from the thumbnail path. A NullPointerException from any
        // of these shows a toast instead of failing.
        try {
            if (wallpaperItem != null) {
                if (wallpaperItem.isLocal()) {

                    if (wallpaperItem instanceof WallpaperEntity) {
                        thumbnailComponent.setLocalImagePath(
                                wallpaperItem.getThumbnailPath()
                        );
                    } else {
                        thumbnailComponent.setLocalImageUri(
                                wallpaperItem.getThumbnailUri()
                        );
                    }
                } else {
                    thumbnailComponent.setOnlineImage(
                            wallpaperItem.getThumbnailPath()
                    );
                }
            }
        } catch (NullPointerException e) {

            Toast.makeText(context, "Wallpaper not found", Toast.LENGTH_SHORT).show();
        }


        AppTracker.init(context);
        // The ad SDK is set up only for users who have not bought the full app. The interstitial
        // is created only after the SDK reports that it is initialized.
        if (!AppTracker.isFullAppPurchased(context)) {
            AppLovinSdk.getInstance(context).setMediationProvider("max");
            AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(
                        final AppLovinSdkConfiguration configuration
                ) {
                    loadInterstitial();

                }
            });
        }
        // Locked items open the purchase dialog instead of applying. The rule matches the lock
        // overlay rule above.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wallpaperItem.isVIP() && !wallpaperItem.isLocal()) {
                    if (AppTracker.isFullAppPurchased(context)) {
                        applyWallpaper();
                    } else {
                        AppTracker.showPurchaseDialog(context, "locked wallpaper");
                    }
                } else {
                    applyWallpaper();
                }
                Log.e("asasas", "getIsFullAppPurchased: " + AppTracker.isFullAppPurchased(context) + " getIsVIP: " + wallpaperItem.isVIP());
            }
        });

        return getBinding().getRoot();
    }


    /**
     * Closes the progress dialog first so it is not left attached to the activity window. The
     * player is then released and pending ad retries are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        thumbnailComponent = null;
        releasePlayer();
        retryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clearing the binding lets the view tree be collected while the fragment instance stays alive
     * in the pager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * Reacts only in video mode and only when this page is the pager's current item, so off-screen
     * pages never change their overlays. While buffering, the thumbnail and spinner cover the
     * video. When ready, or in any other state such as idle or ended, both are hidden.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        if (!isStillMode()) {
            if (((ViewPagerActivity) getActivity()).viewPager != null && ((ViewPagerActivity) getActivity()).viewPager.getCurrentItem() == position) {
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                    thumbnailView.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.INVISIBLE);
                    thumbnailView.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    thumbnailView.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Builds the player once if it is missing, but starts it only on the current page, so
     * neighbouring pages kept alive by the pager stay silent. Only plain wallpapers have a video
     * preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wallpaperItem instanceof WallpaperEntity) {
            if (player == null && wallpaperItem != null) {
                preparePlayer((WallpaperEntity) wallpaperItem);
            }
            if (((ViewPagerActivity) getActivity()).viewPager.getCurrentItem() == position) {
                if (wallpaperItem != null) {
                    startPlayback();
                }
            }
        }
    }

    /**
     * The thumbnail is shown again so the page does not come back showing a stale video frame.
     * Playback is stopped only if this page is the current one.
     */
    @Override
    public void onStop() {
        super.onStop();
        thumbnailView.setVisibility(View.VISIBLE);

        if (((ViewPagerActivity) getActivity()).viewPager.getCurrentItem() == position) {
            stopPlayback();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onSeekProcessed() {
    }

    /**
     * Creates the interstitial tied to the current activity, registers this class for its load and
     * display callbacks, and starts the first load.
     */
    void loadInterstitial() {
        if (!AppTracker.isFullAppPurchased(context)) {
            interstitialAd = new MaxInterstitialAd(
                    "YOUR_AD_UNIT_ID",
                    requireActivity()
            );
            interstitialAd.setListener(this);
            if (!interstitialAd.isReady()) {
                interstitialAd.loadAd();
            }
        }
    }


    public com.application.livewallpaper.binding.ViewPagerItemBinding getBinding() {
        return binding;
    }

    /**
     * Counterpart of maybeShowCarousel: stops the slideshow under the same video-mode,
     * non-WallpaperEntity condition.
     */
    public void pauseThumbnail() {
        if (!isStillMode()) {
            if (!(wallpaperItem instanceof WallpaperEntity)) {

                thumbnailComponent.stopSlideshow();
            }
        }
    }

    public void hidePlayerView() {
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the player, pauses it and rewinds to the start, so the next startPlayback begins from
     * the first frame. The spinner is shown again for the next start.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.setPlayWhenReady(false);
            player.seekTo(0);
            progressBar.setVisibility(View.VISIBLE);
            if (WallpaperUtils.getManufacturer().equals("HUAWEI")) {
                hidePlayerView();
            }
        }

    }

    /**
     * Each call prepares mediaSource again with repeat-all, so playback restarts from the
     * beginning. It does nothing when preparePlayer has not built a player, as in still mode.
     */
    public void startPlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.prepare(mediaSource);
            showPlayerView();
        }
    }

    /**
     * Reads the static flag, so every page sees the value last copied by syncStillMode.
     */
    public boolean isStillMode() {
        return stillMode;
    }

}
