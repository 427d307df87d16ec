// Stand-in for the Qonversion SDK 2.x entry point (subscription analytics, observer mode), which
// reports to Qonversion's servers. Here it keeps what it is given on this device and sends nothing.
package com.qonversion.android.sdk;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class Qonversion {
    private static final Map<QUserProperties, String> userProperties = new HashMap<>();

    private Qonversion() {
    }

    public static void launch(Application application, String projectKey, boolean observeMode) {
    }

    public static synchronized void setProperty(QUserProperties key, String value) {
        userProperties.put(key, value);
    }

    public static void attribution(Map<String, Object> conversionInfo, AttributionSource from) {
    }

    public static void syncPurchases() {
    }
}
