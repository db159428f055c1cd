/*
 * Gives the display width in pixels for the context's current configuration.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
