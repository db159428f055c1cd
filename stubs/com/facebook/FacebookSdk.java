// Stand-in for the Facebook SDK (not rebuilt): SDK start-up.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    private static boolean sInitialized;

    public static void fullyInitialize() {
        sInitialized = true;
        Log.i("FacebookSdk", "fullyInitialize");
    }

    public static boolean isFullyInitialized() {
        return sInitialized;
    }
}
