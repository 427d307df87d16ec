/*
 * Launch screen that runs first-run setup once, then forwards to the consent screen or the main
 * screen. onCreate prepares AppTracker and starts AppLovin without waiting for it, then checks the
 * "app_init_" flag that MainActivity also reads. When the flag is unset, InitTask runs with a
 * progress bar, and on failure a dialog lets the user retry or leave. Every successful path ends
 * in openNextScreen, which finishes this activity.
 */
package com.application.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.media.WallpaperUtils;
import app.task.InitTask;

import com.application.livewallpaper.binding.MasterActivityBinding;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class MasterActivity extends AppCompatActivity {

    private Context appContext;
    private boolean initialized;
    private ProgressBar progressBar;

    private MasterActivityBinding binding = null;

    /**
     * Each call starts a new InitTask; success stores the "app_init_" flag so later launches skip
     * setup.
     */
    private void startInitTask() {
        progressBar.setVisibility(View.VISIBLE);

        new InitTask(appContext, new InitTask.InitCallback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                WallpaperUtils.putBoolean(appContext, "app_init_", true);
                openNextScreen();
            }

            @Override
            public void onFailure() {
                progressBar.setVisibility(View.GONE);
                showRetryDialog();
            }
        }).execute();
    }

    /**
     * GDPRActivity opens until "gdpr_accepted" is true in the package-named preferences; finish()
     * removes this screen from the back stack.
     */
    private void openNextScreen() {
        Intent mainIntent = new Intent(appContext, MainActivity.class);
        Intent gdprIntent = new Intent(appContext, GDPRActivity.class);

        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean isGdprAccepted = preferences.getBoolean("gdpr_accepted", false);

        Intent nextIntent = !isGdprAccepted ? gdprIntent : mainIntent;
        startActivity(nextIntent);
        finish();
    }

    /**
     * Confirm leaves through onBackPressed, while cancel runs setup again, so a user can retry any
     * number of times.
     */
    private void showRetryDialog() {
        ConfirmDialogFragment retryConfirm = new ConfirmDialogFragment();
        retryConfirm.setRetryListener(new ConfirmDialogFragment.RetryListener() {
            @Override
            public void onConfirm(ConfirmDialogFragment fragment) {
                fragment.dismiss();
                onBackPressed();
            }

            @Override
            public void onCancel(ConfirmDialogFragment fragment) {
                fragment.dismiss();
                startInitTask();
            }
        });
        retryConfirm.showRetryConfirm(getSupportFragmentManager());
    }

    public MasterActivityBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MasterActivityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        appContext = this;
        progressBar = getBinding().progressBar;
        AppTracker.initialize(appContext);

        AppTracker.configure(appContext);

        initialized = WallpaperUtils.getBooleanPreference(appContext, "app_init_", false);

        // Initialize the Mobile Ads SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );


        // Already set up: forward immediately, without waiting for the ad SDK.
        if (initialized) {
            openNextScreen();
        } else {
            startInitTask();
        }
    }
}
