/*
 * Hosts the app's main screen. A bottom bar of three tabs swaps fragments in the single container
 * R.id.fragContainer2, and the other public show methods push further screens onto the back stack.
 * onCreate runs a fixed sequence: a billing check for premium, ads for non-premium users, a
 * per-day launch counter and block flag in SharedPreferences, remote config, then navigation and
 * the gallery, with first-run setup through InitTask. Premium status from AppTracker gates every
 * ad path. The interstitial reloads itself through the MaxAdViewAdListener callbacks, with backoff
 * after failures. The file server created here is stopped on pause and destroy, which also clears
 * the shared isSharing flag.
 */
package com.application.livewallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.application.livewallpaper.binding.MainActivityBinding;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.qonversion.android.sdk.Qonversion;
import com.solidappsinc.turnlivewallpaper.R;

import app.imaging.FileServer;
import app.media.AppConstants;
import app.media.WallpaperUtils;
import app.task.InitTask;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import services.CreatingVideoBackgroundService;

public class MainActivity extends AppCompatActivity implements MaxAdViewAdListener, BillingClientStateListener, PurchaseHistoryResponseListener, PurchasesUpdatedListener {
    /**
     * Static, so it is shared by every instance and can be read without a reference to the
     * activity; it is cleared whenever the file server is stopped in onPause or onDestroy.
     */
    public static boolean isSharing = false;
    /**
     * Static still-image mode flag. onCreate sets it true on Amazon devices and false when the
     * launch intent carries the extra "isStill" with value "isStill"; that check comes last and so
     * wins.
     */
    public static boolean isStill = false;
    public FileServer fileServer;
    public RelativeLayout navGallery;
    public RelativeLayout navWallpaperMaker;
    public RelativeLayout navConnectPc;
    public LinearLayout bottomBar;
    /**
     * Set by showSeeAllFragment just before SeeAllFragment is created, so the category travels
     * through these public fields instead of fragment arguments.
     */
    public int categoryId;
    public String categoryName;
    /**
     * Part of every launch-counter and block key and of remoteConfigKey; remote config is only
     * fetched when this equals "google".
     */
    String storeName = "google";
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy");
    DateFormatSymbols dateSymbols = dateFormat.getDateFormatSymbols();
    /**
     * The day's stored count must exceed this to block. On one version the 102nd launch of a day
     * is the first one refused, because it reads a stored count of 101.
     */
    int maxLaunches = 100;
    /**
     * Filled in onCreate as storeName plus the version with dots turned to underscores, before
     * fetchRemoteConfig reads it.
     */
    String remoteConfigKey = "";
    /**
     * Used both as the remote config parameter name and as the SharedPreferences key where
     * fetchRemoteConfig saves that parameter's value.
     */
    String skuKey = "in_app_sku_google_37";
    private Context appContext;
    private boolean initialized;
    private MaxInterstitialAd interstitialAd;
    private MaxAdView bannerAd;
    /**
     * Counts consecutive interstitial load failures; onAdLoaded resets it to zero.
     */
    private int adRetryCount;
    private Handler delayHandler;
    private Handler retryHandler = new Handler();
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Block switch read from remote config. When it is true after the remote read, onCreate shows
     * a message and finishes instead of building the UI.
     */
    private boolean blockFlag;
    private String remoteMessage;
    /**
     * True for two seconds after a back press on the gallery; a second press in that window
     * finishes the activity.
     */
    private boolean exitPending = false;
    private Handler exitHandler = new Handler();
    private Runnable pendingExitTask;

    private MainActivityBinding binding = null;

    /**
     * Non-premium only. Shows the interstitial if one is loaded, otherwise starts a load so a
     * later call can show it. Any exception, such as when no ad object has been created, is
     * printed and ignored so the caller's navigation still proceeds.
     */
    private void showInterstitialAd() {
        if (AppTracker.isPremium(appContext)) return;
        try {
            if (interstitialAd.isReady()) interstitialAd.showAd();
            else interstitialAd.loadAd();

        } catch (Exception e){e.printStackTrace();}


    }

    /**
     * Stops the background video service and puts a fresh gallery in the container without adding
     * a back-stack entry.
     */
    private void stopVideoServiceAndShowGallery() {
        stopService(new Intent(MainActivity.this, CreatingVideoBackgroundService.class));
        replaceFragment(new GalleryFragment());
    }

    /**
     * Reads the currently activated remote values synchronously, then starts an asynchronous
     * fetch-and-activate. Fetched values only become visible to later reads, not to this call.
     */
    private void fetchRemoteConfig() {
        // remoteConfigKey must already be set; onCreate assigns it before calling this method.
        blockFlag = remoteConfig.getBoolean(remoteConfigKey);
        remoteMessage = remoteConfig.getString(skuKey);
        Log.e("asasas", "getRemoteConfigValues 2: " + remoteMessage);

        String packageName = appContext.getApplicationInfo().packageName;
        AppConstants.ENABLED_FLAG.booleanValue();

            // A fetch may take up to 100 seconds before timing out.
            remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                    .setFetchTimeoutInSeconds(100)
                    .build());
            // The listener is registered with the activity, so the Tasks API drops it when the
            // activity stops and onComplete may then never run.
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                WallpaperUtils.logDebug("FirebaseRemoteConfig", "Success");
                                // Stores remoteMessage as it was captured before the fetch, in the
                                // same package-named preferences file that onCreate uses for the
                                // launch counter.
                                SharedPreferences.Editor savedRemoteStatus = getSharedPreferences(packageName, MODE_PRIVATE).edit();
                                savedRemoteStatus.putString(skuKey, remoteMessage).apply();
                                Log.e("asasas", "getRemoteConfigValues 2.1: " + remoteMessage);

                                savedRemoteStatus.commit();

                            } else {
                                WallpaperUtils.logDebug("FirebaseRemoteConfig", "Failed");
                            }
                        }
                    });


    }

    /**
     * Binds the three tab views and their click handlers. It must run before any show method that
     * touches navGallery, navWallpaperMaker or navConnectPc, because those fields are null until
     * then.
     */
    private void setupNavigation() {
        bottomBar = getBinding().linearMenu;

        navGallery = getBinding().galleryBtn;

        // The gallery starts selected because onCreate opens the gallery right after this setup.
        navGallery.setSelected(true);
        navGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery and PC tabs try an interstitial before switching; the maker tab
                // never does.
                if (!AppTracker.isPremium(appContext))
                    showInterstitialAd();
                showGalleryFragment(new GalleryFragment());
            }
        });
        navWallpaperMaker = getBinding().mMenuLayout;

        navWallpaperMaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWallpaperMakerFragment(new WallpaperMakerFragment());
            }
        });
        navConnectPc = getBinding().wifiBtn;

        navConnectPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppTracker.isPremium(appContext))
                    showInterstitialAd();
                showConnectPcFragment(new ConnectPcFragment());
            }
        });
    }

    /**
     * Retry target posted by onAdLoadFailed.
     */
    private void reloadInterstitialAd() {

        interstitialAd.loadAd();

    }

    /**
     * Pushed screens like this one add a named back-stack entry and commit with state loss
     * allowed, so a commit after onSaveInstanceState does not throw.
     */
    public void showPanoramaFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("fragPanorama");
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commitAllowingStateLoss();
        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

        Bundle params = new Bundle();
        params.putString("activity_name", "Panorama fragment");
        AppTracker.logEvent("User_Opened", params, appContext);
    }

    /**
     * Ignores the call while SeeAllFragment is already showing, so repeated taps do not stack
     * copies.
     */
    public void showSeeAllFragment(int cat, String catName) {
        if (getCurrentFragment() instanceof SeeAllFragment) {
            return;
        }
        this.categoryId = cat;
        this.categoryName = catName;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragContainer2, new SeeAllFragment());
        transaction.commit();

        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));
        Bundle params = new Bundle();
        params.putString("activity_name", "See all fragment");
        AppTracker.logEvent("User_Opened", params, appContext);

    }

    public void showVideosFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("fragVideo");
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commitAllowingStateLoss();
        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

        Bundle params = new Bundle();
        params.putString("activity_name", "Videos fragment");
        AppTracker.logEvent("User_Opened", params, appContext);
    }

    /**
     * Opens ViewPagerActivity with the position, the still flag (under key "type"), the category
     * id and the show-all flag. It then also places the given fragment in the container, with the
     * same bundle as its arguments and no back-stack entry.
     */
    public void openViewPager(boolean isCategorySelected, int catId, Fragment fragment, String wallpapersJson, int pos, boolean isStill) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        bundle.putBoolean("type", isStill);
        bundle.putInt("catId", catId);
        bundle.putBoolean("showAllWallpapers", isCategorySelected);
        Intent intent = new Intent(fragment.getContext(), ViewPagerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragContainer2, fragment);

        transaction.commit();
        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

    }


    /**
     * Tab switch: no back-stack entry, skipped when already showing, and the three tab views are
     * reselected so only the maker tab is highlighted.
     */
    public void showWallpaperMakerFragment(Fragment fragment) {
        if (getCurrentFragment() instanceof WallpaperMakerFragment)
            return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commitAllowingStateLoss();

        navGallery.setSelected(false);
        navWallpaperMaker.setSelected(true);
        navConnectPc.setSelected(false);


        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

        Bundle params = new Bundle();
        params.putString("activity_name", "Wallpaper maker fragment");
        AppTracker.logEvent("User_Opened", params, appContext);

    }



    /**
     * Both bar methods tolerate a null bottomBar, which stays null until setupNavigation runs.
     */
    public void showBottomBar() {
        if (bottomBar != null) {
            bottomBar.setVisibility(RelativeLayout.VISIBLE);
        }


    }

    /**
     * Returns whatever fragment currently fills the container, or null when none is attached.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragContainer2);
    }



    /**
     * Creates a new interstitial with this activity as its listener and starts its first load;
     * onCreate only calls it for non-premium users.
     */
    void loadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();

    }

    public MainActivityBinding getBinding() {
        return binding;
    }

    /**
     * Hides the bar only when it and its ancestors are currently visible; any exception is
     * ignored.
     */
    public void hideBottomBar() {
        if (bottomBar != null) {
            try {
                if (bottomBar.isShown()) {

                    if (bottomBar.getVisibility() != RelativeLayout.GONE)
                        bottomBar.setVisibility(RelativeLayout.GONE);
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A success resets the backoff, so the next failure waits 2 seconds again.
        adRetryCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        // Each failure doubles the wait. After failures 1, 2 and 3 the delay is 2, 4 and 8
        // seconds, and from the sixth failure on it stays at 2^6 = 64 seconds.
        adRetryCount++;

        // Retry with an exponentially growing delay, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));

        // Posted to retryHandler, whose pending retries onDestroy removes.
        retryHandler.postDelayed(() -> reloadInterstitialAd(), delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        // A failed display starts a fresh load so a later showInterstitialAd finds an ad ready.
        interstitialAd.loadAd();

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }


    @Override
    public void onAdHidden(MaxAd ad) {
        // Each shown ad is used up, so loading the next one as soon as it closes keeps one ready.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    /**
     * On the gallery, the first press arms a two-second exit window with a toast and a second
     * press within it finishes. On any other screen the activity is recreated, which returns to
     * the gallery instead of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        // Matches by class name substring, so any class whose name contains "GalleryFragment"
        // counts.
        if (getCurrentFragment().getClass().getName().contains("GalleryFragment")) {
            if (exitPending)
                finish();
            // Runs even after finish() on the second press, since finishing only takes effect once
            // this method returns.
            exitPending = true;
            Toast toast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT);
            toast.show();

            pendingExitTask = new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                    toast.cancel();
                }
            };
            exitHandler.postDelayed(pendingExitTask, 2000);

        } else {
            // recreate runs onCreate again, which also adds one to the day's launch count.
            recreate();
        }
    }

    /**
     * Order matters here. The binding must be set as content before any getBinding() view is used,
     * and remoteConfigKey must be set before fetchRemoteConfig reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        appContext = this;
        try {
            // Initialize Qonversion SDK
            Qonversion.launch(getApplication(), "YOUR_QONVERSION_PROJECT_KEY", true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the billing client with this activity as both the purchase listener and the
        // connection listener.
        BillingClient.Builder billingBuilder = BillingClient.newBuilder(appContext);
        billingBuilder.setListener(this);
        billingBuilder.enablePendingPurchases();
        final BillingClient billingClient = billingBuilder.build();
        billingClient.isFeatureSupported("subscriptions");
        billingClient.startConnection(this);
        // Purchases are queried synchronously twice, and a null list skips the loop. A matching
        // SKU marks the user premium, but nothing here ever clears that.
        if (billingClient.queryPurchases("subs").getPurchasesList() != null)
            for (Purchase p : billingClient.queryPurchases("subs").getPurchasesList()) {
                if (p.getSku().contains("premium_purchase_") || p.getSku().contains("premium_weekly_sub")) {
                    AppTracker.setPremium(appContext, true);

                    Log.e("asasasNow", p.getSku() + p.getPurchaseState() + p.toString());
                }
            }

        // The history result arrives later in onPurchaseHistoryResponse and can only set premium
        // to true.
        billingClient.queryPurchaseHistoryAsync("subs", this);


        bannerAd = getBinding().adView;
        // The banner stays hidden until one of the paths below shows it, and premium users never
        // see it.
        bannerAd.setVisibility(View.GONE);


        if (!AppTracker.isPremium(appContext)) {
            delayHandler = new Handler();
            // Shows and loads the banner after one second, whether or not SDK initialization has
            // finished.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bannerAd.setVisibility(View.VISIBLE);
                    bannerAd.loadAd();
                    Log.e("asasas", "Applovin Banner handler");
                }
            }, 1000);


            // When the SDK is not yet enabled it is initialized here, and the banner starts
            // auto-refresh only once initialization reports back; otherwise the banner is started
            // immediately.
            if (!AppLovinSdk.getInstance(this).isEnabled()) {
                Log.e("asasas", "Applovin Banner not enabled");
                AppLovinSdk.getInstance(this).setMediationProvider("max");
                AppLovinSdk.getInstance(appContext).getSettings().setTestDeviceAdvertisingIds(Arrays.asList("YOUR_TEST_DEVICE_ADVERTISING_ID"));
                AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        // AppLovin SDK is initialized, start loading ads
                        Log.e("asasas", "Applovin Banner onSdkInitialized");
                        bannerAd.setVisibility(View.VISIBLE);
                        bannerAd.loadAd();
                        bannerAd.startAutoRefresh();
                    }
                });

                AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(true);
                if (!AppTracker.isPremium(appContext))
                    loadInterstitialAd();

            } else {
                Log.e("asasas", "Applovin Banner enabled");
                bannerAd.setVisibility(View.VISIBLE);
                bannerAd.loadAd();
                bannerAd.startAutoRefresh();
                loadInterstitialAd();
            }
        }
        AppsFlyerLib.getInstance().start(this);

        fileServer = new FileServer(1200, appContext);
        String packageName = getApplicationContext().getPackageName();
        String versionName = null;
        try {
            versionName = getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Launches are counted per version and day; too many launches block this version
        String launchCheckKey = packageName + "_" + storeName + "_" + versionName + "_" + dateFormat.format(new Date());
        String blockKey = packageName + "_" + storeName + "_" + versionName + "_block";
        // For version "1.2.3" this gives "google_1_2_3", the remote config parameter that
        // fetchRemoteConfig reads into blockFlag.
        remoteConfigKey = storeName + "_" + versionName.replace('.', '_');


        SharedPreferences sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE);
        // A missing key reads as 0, so each new day or version starts its count afresh; this
        // launch is written back as the count plus one.
        int launchCount = sharedPreferences.getInt(launchCheckKey, 0);
        Boolean block = sharedPreferences.getBoolean(blockKey, false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(launchCheckKey, launchCount + 1);
        // Once blocked, the flag is stored as true, so later launches on this version stay blocked
        // even on a new day with a fresh counter.
        if (launchCount > maxLaunches || block) {
            editor.putBoolean(blockKey, true);
            Toast.makeText(this, "Sorry it seems that there is a temporary issue, wait for an update", Toast.LENGTH_LONG).show();
            finish();

        }
     else {
            // Written before fetchRemoteConfig runs, so it stores blockFlag's value at this
            // moment, which in a fresh activity is false.
            editor.putBoolean(blockKey, blockFlag);

            if (storeName.equals("google")) {
                FirebaseApp.initializeApp(this);
                remoteConfig = FirebaseRemoteConfig.getInstance();
                fetchRemoteConfig();
            }


            // Tested after fetchRemoteConfig has read the activated remote value, so a true value
            // from an earlier fetch finishes the activity.
            if (!blockFlag) {

                if (WallpaperUtils.getManufacturer().equals("Amazon")) {
                    isStill = true;
                }
                setupNavigation();
                // The bar is hidden at start; callers must use showBottomBar to reveal it.
                bottomBar.setVisibility(RelativeLayout.GONE);

                fileServer.clearTempDir();

                if (WallpaperUtils.getManufacturer().equals("Amazon")) {
                    isStill = true;
                }

                // Both checks guard against missing extras. The exact value "isStill" turns still
                // mode off, overriding the Amazon setting above.
                if (getIntent().getExtras() != null && getIntent().getExtras().getString("isStill") != null)
                    if (getIntent().getExtras().getString("isStill").equals("isStill"))
                        isStill = false;


                // A gallery is shown at once so the screen is not empty while InitTask runs.
                showGalleryFragment(new GalleryFragment());

                // First-run flag shared with MasterActivity. When it is unset, InitTask runs and
                // the gallery is shown whether it succeeds or fails; only success records the
                // flag.
                initialized = WallpaperUtils.getBooleanPreference(appContext, "app_init_", false);
                if (initialized) {
                    showGalleryFragment(new GalleryFragment());
                } else {


                    new InitTask(appContext, new InitTask.InitCallback() {
                        @Override
                        public void onSuccess() {
                            WallpaperUtils.putBoolean(appContext, "app_init_", true);
                            showGalleryFragment(new GalleryFragment());
                        }

                        @Override
                        public void onFailure() {
                            showGalleryFragment(new GalleryFragment());
                        }

                    }).execute();
                }

                FirebaseAnalytics.getInstance(this);


            } else {
                Toast.makeText(this, "Sorry it seems that there is a temporary issue, there will be an update soon", Toast.LENGTH_LONG).show();
                finish();

            }
        }
        // One apply covers the counter and the block flag on every path, including the ones that
        // finish.
        editor.apply();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops queued interstitial retries from reloading after the activity is gone.
        retryHandler.removeCallbacksAndMessages(null);

        if (fileServer != null) {
            fileServer.stop();
            isSharing = false;

        }
    }

    @Override
    protected void onPause() {
        // The server is stopped whenever the activity leaves the foreground, so sharing ends with
        // it.
        super.onPause();
        if (fileServer != null) {
            fileServer.stop();
            isSharing = false;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
        // Response code 0 is the billing library's OK result. Matching SKUs in the history mark
        // the user premium, and nothing here clears it.
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (PurchaseHistoryRecord purchase : list) {
                if (purchase.getSku().contains("premium_purchase_") || purchase.getSku().contains("premium_weekly_sub")) {
                    AppTracker.setPremium(appContext, true);
                }

                Log.e("asasasNow", "onPurchaseHistoryResponse " + purchase.getSku().toString());
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Handles the action once: it is cleared after use, so a later resume with the same intent
        // does nothing. The "this" action also sets the video service's cancelled flag before
        // stopping the service.
        Intent intent = getIntent();
        if (intent.getAction() != null) {
            if (intent.getAction().equals("this")) {
                CreatingVideoBackgroundService.setCancelled(true);
                stopVideoServiceAndShowGallery();
                getIntent().setAction(null);
            } else if (intent.getAction().equals("incompleteWallpaper")) {
                showInProgressFragment(new IncompleteWallpaperFragment());
                getIntent().setAction(null);
            }
        }


    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

        // Nothing is kept, so fragments are not restored from saved state
        outState.clear();


        super.onSaveInstanceState(outState);
    }

    /**
     * Same pattern as showPanoramaFragment, with its own back-stack name and analytics label.
     */
    public void showBlurFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("fragBlur");
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commitAllowingStateLoss();
        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

        Bundle params = new Bundle();
        params.putString("activity_name", "Blur fragment");
        AppTracker.logEvent("User_Opened", params, appContext);
    }

    /**
     * Tab switch like showWallpaperMakerFragment, but it uses commit(), which throws if called
     * after the activity state has been saved.
     */
    public void showConnectPcFragment(Fragment fragment) {
        if (getCurrentFragment() instanceof ConnectPcFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commit();

        navGallery.setSelected(false);
        navWallpaperMaker.setSelected(false);
        navConnectPc.setSelected(true);

        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

        Bundle params = new Bundle();
        params.putString("activity_name", "Connect to pc fragment");
        AppTracker.logEvent("User_Opened", params, appContext);
    }

    /**
     * Unlike the tab methods, this neither checks the current fragment nor updates tab selection,
     * so the bottom bar highlight is left as it was.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commit();

        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Returns early when a GalleryFragment already fills the container, so repeated gallery
     * requests from onCreate, InitTask callbacks and the tab do not replace it.
     */
    public void showGalleryFragment(Fragment fragment) {
        if (getCurrentFragment() instanceof GalleryFragment)
            return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commitAllowingStateLoss();

        navGallery.setSelected(true);
        navWallpaperMaker.setSelected(false);
        navConnectPc.setSelected(false);

        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

        Bundle params = new Bundle();
        params.putString("activity_name", "Gallery fragment");
        AppTracker.logEvent("User_Opened", params, appContext);

    }

    /**
     * Its back-stack entry has no name, unlike the other pushed screens.
     */
    public void showGifsFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commitAllowingStateLoss();
        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

        Bundle params = new Bundle();
        params.putString("activity_name", "Gifs fragment");
        AppTracker.logEvent("User_Opened", params, appContext);
    }

    /**
     * Pushed without an analytics event or timing log; onResume uses it for the
     * "incompleteWallpaper" action.
     */
    public void showInProgressFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("fragInprogress");
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void showMultiPhotoFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("fragMultiPhoto");
        transaction.replace(R.id.fragContainer2, fragment);
        transaction.commitAllowingStateLoss();

        WallpaperUtils.logError("loadFRAGend", String.valueOf(System.currentTimeMillis()));

        Bundle params = new Bundle();
        params.putString("activity_name", "Multi photo fragment");
        AppTracker.logEvent("User_Opened", params, appContext);
    }
}
