// Stand-in for the Qonversion SDK's attribution providers (only those the app names).
package com.qonversion.android.sdk;

public enum AttributionSource {
    AppsFlyer
}
