/*
 * Shows the wallpapers of one category, or a single wallpaper passed as JSON, as swipeable
 * WallpaperDetailFragment pages, one per index. A page change starts playback on the newly shown
 * page and stops the previous one, with currentPage tracking which page was last active. For
 * non-premium users every scroll-state change tries to show an AppLovin MAX interstitial, and
 * failed loads are retried on retryHandler with growing delays. A local on_wallpaper_set broadcast
 * builds a dialog whose action finishes the activity.
 */
package com.application.livewallpaper;

import app.adapter.FragmentListPagerAdapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.frames.WallpaperCategory;
import app.frames.WallpaperEntity;
import app.frames.BaseWallpaper;

import wallpaper.WallpaperStore;

import com.application.livewallpaper.binding.ViewPagerActivityBinding;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lorvemex.Alarm.AlarmScheduler;

/**
 * The ItemActionListener methods have empty bodies; only the MaxAdListener callbacks do any work.
 */
public class ViewPagerActivity extends AppCompatActivity implements ItemActionListener, MaxAdListener {
    public ArrayList<BaseWallpaper> wallpapers = new ArrayList<>();
    public ViewPager viewPager;
    /**
     * Index of the page whose playback was last started; onPageSelected stops that page before
     * switching.
     */
    public int currentPage = 0;
    public boolean isStill;
    public AlarmScheduler alarmHelper;
    /**
     * Same list object as fragments: createFragments stores it here and returns it, and
     * onActivityResult indexes it by pager position.
     */
    List<Fragment> pagerFragments;
    private ImageView backButton;
    private int startPosition;
    private int categoryId;
    private List<Fragment> fragments;
    private FragmentListPagerAdapter pagerAdapter;
    private WallpaperCategory category;
    private WallpaperStore wallpaperStore;
    private boolean showAllWallpapers;
    private WallpaperEntity singleWallpaper;
    ViewPagerActivityBinding binding = null;
    private Context context;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            String notiId = intent.getExtras().getString("noteId");
            String noti = intent.getExtras().getString("value");
        }
    }

    /**
     * Registered for on_wallpaper_set in onCreate and unregistered in onDestroy. It builds an
     * AlertDialogFragment of type 1 with a fresh transaction, and the dialog's action dismisses it
     * and finishes this activity.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();

            final AlertDialogFragment dialog = AlertDialogFragment.newInstance(1, fragmentTransaction);
            dialog.setListener(new AlertDialogFragment.ActionListener() {
                @Override
                public void onAction() {
                    dialog.dismiss();
                    ViewPagerActivity.this.finish();
                }
            });

        }
    };


    /**
     * Unless showAllWallpapers is set, the page count is the smaller of the wallpaper count and
     * wallpaperStore.getPosition(). Example: 20 wallpapers with position 8 give 8 pages, and 5
     * wallpapers with position 8 give 5. Each fragment receives only its index.
     */
    private List<Fragment> createFragments() {
        pagerFragments = new ArrayList<>();

        if (!showAllWallpapers) {
            if (wallpapers.size() < wallpaperStore.getPosition()) {
                for (int i = 0; i < wallpapers.size(); i++) {
                    pagerFragments.add(WallpaperDetailFragment.newInstance(i));
                }
            } else {
                for (int i = 0; i < wallpaperStore.getPosition(); i++) {
                    pagerFragments.add(WallpaperDetailFragment.newInstance(i));
                }
            }
        } else {
            for (int i = 0; i < wallpapers.size(); i++) {
                pagerFragments.add(WallpaperDetailFragment.newInstance(i));
            }
        }
        return pagerFragments;
    }

    /**
     * Copies the list so the category's own list is left untouched. The first element is read
     * before any size check, so the input must not be empty.
     */
    private List<BaseWallpaper> filterWallpapers(List<BaseWallpaper> wallpapers) {
        List<BaseWallpaper> result = new ArrayList<>(wallpapers);
        // drop the placeholder entry (id -1) at the head of the list
        if (result.get(0).getId() == -1) {
            result.remove(0);
        }
        return result;
    }

    /**
     * Keeps only the selected page playing, and also triggers interstitials.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Lets the first at-rest scroll callback stand in for the onPageSelected that the initial
        // setCurrentItem never delivers, because this listener is attached after that call.
        Boolean firstScroll = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Runs on every scroll-state change, so a single swipe can call showInterstitial
            // several times.
            if (!AppTracker.isPremium(context)) showInterstitial();
        }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset, int positionOffsetPixels) {
            // currentPage is set to position before onPageSelected runs, so its stop branch is
            // skipped and only the first page's playback starts.
            if (firstScroll && positionOffset == 0.0f && positionOffsetPixels == 0) {
                currentPage = position;
                onPageSelected(position);
                firstScroll = false;
            }
        }

        @Override
        public void onPageSelected(final int position) {
            ((WallpaperDetailFragment) pagerAdapter.getItem(position)).startPlayback();
            ((WallpaperDetailFragment) pagerAdapter.getItem(position)).maybeShowCarousel();
            // The old page is stopped only when the index actually changed, so a repeated
            // selection never stops the page it just started.
            if (position != currentPage) {
                ((WallpaperDetailFragment) pagerAdapter.getItem(currentPage)).stopPlayback();
                ((WallpaperDetailFragment) pagerAdapter.getItem(currentPage)).pauseThumbnail();

            }
            currentPage = position;
        }
    };

    public ViewPagerActivityBinding getBinding() {
        return binding;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2001 goes to the fragment at the pager's current index; pagerFragments is built
        // in page order, so the index matches.
        if (requestCode == 2001) {
            pagerFragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * The wallpaper list must be filled before createFragments and the adapter, and setCurrentItem
     * runs before the page listener is attached (see firstScroll). An unknown category backs out
     * and returns before the pager is set up, which is why onDestroy checks pagerAdapter and
     * viewPager for null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ViewPagerActivityBinding.inflate(getLayoutInflater());
        View v = getBinding().getRoot();
        setContentView(v);

        context = this;
        wallpaperStore = WallpaperStore.getInstance();
        backButton = getBinding().closeBtn;
        backButton.setOnClickListener(this::onBackClicked);

        alarmHelper = new AlarmScheduler();
        // Ads are set up only for non-premium users; the first interstitial load waits for the
        // SDK's initialization callback.
        if (!AppTracker.isPremium(context)) {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    // AppLovin SDK is initialized, start loading ads
                    loadInterstitial();
                }
            });

        }
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            startPosition = extras.getInt("position");
            isStill = extras.getBoolean("type");
            categoryId = extras.getInt("catId");
            showAllWallpapers = extras.getBoolean("showAllWallpapers");
            String json = extras.getString("wallpaper");
            // Gson returns null for a missing wallpaper string, which selects the category path
            // below.
            singleWallpaper = new Gson().fromJson(json, WallpaperEntity.class);
            // From here on getIntent() returns null; the extras have already been copied into
            // fields.
            setIntent(null);
        }

        if (singleWallpaper == null) {
            category = wallpaperStore.getItemMap().get(categoryId);
            if (category == null) {
                onBackPressed();
                return;
            }
            wallpapers = (ArrayList) filterWallpapers(category.getWallpapers());
        } else {
            wallpapers.add(singleWallpaper);
        }

        viewPager = getBinding().wallpaperViewpager;
        fragments = createFragments();

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, wallpapers);
        viewPager.setAdapter(pagerAdapter);

        // Keeps one page on each side alive next to the visible one.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setCurrentItem(startPosition, false);

        viewPager.addOnPageChangeListener(pageChangeListener);

        LocalBroadcastManager.getInstance(context).registerReceiver(closeReceiver,
                new IntentFilter("on_wallpaper_set"));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onItemLongPressed(View itemView, int position) {

    }

    @Override
    public void onSeeAllClicked(View itemView, int position) {

    }

    @Override
    public void onWallpaperClicked(View itemView, int position, List<BaseWallpaper> items, int categoryId) {

    }

    /**
     * Empties the adapter and detaches it from the pager, unregisters the receiver and drops
     * pending ad retries, so no loadAd runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        wallpapers = new ArrayList<>();
        fragments = new ArrayList<>();
        if (pagerAdapter != null) {
            pagerAdapter.setPageData(new ArrayList<BaseWallpaper>());
            pagerAdapter.setFragments(new ArrayList<Fragment>());
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(closeReceiver);
        retryHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Saves nothing: the bundle is cleared and super is skipped, so no fragment or pager state is
     * written for recreation.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.clear();
    }

    /**
     * Count of consecutive failed loads; onAdLoaded resets it to 0.
     */
    private int adRetryCount;
    private MaxInterstitialAd interstitialAd;
    private Handler retryHandler = new Handler();

    /**
     * Shows a ready ad, or otherwise starts a load. Until the SDK callback creates interstitialAd
     * it is null; the resulting exception is caught and printed.
     */
    private void showInterstitial() {
        if (!AppTracker.isPremium(context)) {
            try {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();

                } else {
                    interstitialAd.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the interstitial with this activity as its listener and starts the first load.
     */
    void loadInterstitial() {
        if (!AppTracker.isPremium(context)) {
            interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Reset retry attempt
        adRetryCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int error) {
        // Interstitial ad failed to load
        // Retry with exponentially growing delays, capped at 64 seconds

        adRetryCount++;
        // The delay is 2^min(6, count) seconds: 2 s after the first failure, then 4 s and 8 s, and
        // 64 s from the sixth failure on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));

        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {
        // Interstitial Ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(MaxAd ad, int error) {
        // Interstitial ad failed to display. Load the next ad
        interstitialAd.loadAd();
    }


}
