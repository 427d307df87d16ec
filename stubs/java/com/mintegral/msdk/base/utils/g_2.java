// Stand-in for the Mintegral ad SDK's obfuscated log helper (g_2.a(tag, message) = debug log).
package com.mintegral.msdk.base.utils;

import android.util.Log;

public final class g_2 {
    private g_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
