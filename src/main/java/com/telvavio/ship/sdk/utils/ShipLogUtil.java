/*
 * Forwards debug, info and warning logs to android.util.Log. The flag is read at each call, so
 * switching it at run time takes effect at once.
 */
package com.telvavio.ship.sdk.utils;

import android.util.Log;

import com.telvavio.ship.sdk.param.ShipParams;

/**
 * Logs only while ShipParams.LogDebug is on.
 */
public class ShipLogUtil {
    public static void d(String tag, String msg) {
        if (ShipParams.LogDebug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (ShipParams.LogDebug) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (ShipParams.LogDebug) Log.w(tag, msg);
    }
}
