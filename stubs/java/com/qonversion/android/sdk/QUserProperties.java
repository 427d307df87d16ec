// Stand-in for the Qonversion SDK's user property keys (only those the app sets).
package com.qonversion.android.sdk;

public enum QUserProperties {
    AppsFlyerUserId
}
