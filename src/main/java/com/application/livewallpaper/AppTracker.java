/*
 * Offers static helpers, several of them plain aliases, for the premium flag, analytics events and
 * opening the purchase screen. The is... methods and setPremium pass through to WallpaperUtils
 * under one key, so whatever setPremium wrote is what every check returns, with false as the
 * default. logEvent fetches the analytics instance on each call rather than keeping one.
 */
package com.application.livewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.media.WallpaperUtils;

/**
 * Premium flag and analytics in one place. The flag is a default SharedPreferences boolean that only
 * setPremium writes, and the code calls setPremium only after a billing result; every is... check
 * reads the same flag. Events go to Firebase Analytics.
 */
public class AppTracker {

    private static final String PREMIUM_KEY = "premium_purchased";

    /**
     * Creates the analytics instance for the app's context. Safe to call more than once.
     */
    public static void initialize(Context context) {
        // The returned instance is not kept; later calls fetch it again.
        FirebaseAnalytics.getInstance(context);
    }

    public static void configure(Context context) {
        initialize(context);
    }

    public static void init(Context context) {
        initialize(context);
    }

    public static boolean isPremium(Context context) {
        return WallpaperUtils.getBooleanPreference(context, PREMIUM_KEY, false);
    }

    public static boolean isFullAppPurchased(Context context) {
        return isPremium(context);
    }

    public static boolean isPurchased(Context context) {
        return isPremium(context);
    }

    /**
     * Returns the premium flag itself, so tracking counts as enabled exactly when premium is set.
     */
    public static boolean isTrackingEnabled(Context context) {
        return isPremium(context);
    }

    public static void setPremium(Context context, boolean premium) {
        WallpaperUtils.putBoolean(context, PREMIUM_KEY, premium);
    }

    public static void logEvent(String name, Bundle params, Context context) {
        // params may be null, which is what the two-argument overload passes.
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    public static void logEvent(Context context, String name) {
        logEvent(name, null, context);
    }

    /**
     * Opens the purchase screen; source goes to it as "actvityFrom" and ends up in its events.
     */
    public static void showPurchaseDialog(Context context, String source) {
        // Named by string: BecomeVipActivity is Kotlin, and this class must not wait on its compile.
        Intent intent = new Intent().setClassName(context, "com.application.livewallpaper.BecomeVipActivity");
        // The key is kept spelled as it is; a corrected spelling would be a different key.
        intent.putExtra("actvityFrom", source);
        // As with any non-activity context, starting an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showPremiumPrompt(Context context, String source) {
        showPurchaseDialog(context, source);
    }
}
