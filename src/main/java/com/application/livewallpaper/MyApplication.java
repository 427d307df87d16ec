/*
 * Starts the process-wide services when the app process is created. It launches Qonversion and
 * registers an AppsFlyer conversion listener that forwards attribution data to Qonversion. It then
 * creates the notification channel and builds the Room database. The context and the database are
 * kept in static fields, so getAppContext and getDatabase return null until onCreate has finished.
 */
package com.application.livewallpaper;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.room.Room;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.qonversion.android.sdk.AttributionSource;
import com.qonversion.android.sdk.QUserProperties;
import com.qonversion.android.sdk.Qonversion;

import java.util.Map;

import lorvemex.Database.WallpaperDatabase;

public class MyApplication extends Application {

    private static Context appContext;
    private static WallpaperDatabase database;

    public MyApplication() {
    }

    /**
     * fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
     * version changes without a migration, which loses the stored rows. allowMainThreadQueries
     * lets callers query from the UI thread.
     */
    private void initDatabase() {
        database = Room.databaseBuilder(getApplicationContext(),
                WallpaperDatabase.class, "wallpaper_database").fallbackToDestructiveMigration().allowMainThreadQueries().build();
    }

    private void createServiceChannel() {
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // block. Notifications posted to the channel id serviceChannel rely on it being created
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "serviceChannel",
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static WallpaperDatabase getDatabase() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure to launch Qonversion is printed and ignored, so the rest of startup still
        // runs.
        try {
            Qonversion.launch(this, "YOUR_QONVERSION_PROJECT_KEY", true);
        } catch (Exception e){
            e.printStackTrace();
        }

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()){
                    String message = "attribute: " + attrName + " = " + conversionData.get(attrName);}

                // Links the two services' records for this install: the AppsFlyer UID becomes a
                // Qonversion user property, then the conversion data is sent to Qonversion as
                // AppsFlyer attribution.
                Qonversion.setProperty(QUserProperties.AppsFlyerUserId, AppsFlyerLib.getInstance().getAppsFlyerUID(appContext));
                Qonversion.attribution(conversionData,AttributionSource.AppsFlyer);

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                String message = "error getting conversion data: " + errorMessage;
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    String message = "attribute: " + attrName + " = " + conversionData.get(attrName);
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                String message = "error onAttributionFailure : " + errorMessage;
            }
        };
        // The listener is registered through init before start begins tracking.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY",conversionListener,this);
        AppsFlyerLib.getInstance().start(this);



        createServiceChannel();
        appContext = getApplicationContext();
        initDatabase();
    }
}
