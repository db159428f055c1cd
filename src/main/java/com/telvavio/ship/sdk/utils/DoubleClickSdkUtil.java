package com.telvavio.ship.sdk.utils;

import android.os.SystemClock;

/**
 * Tells a repeated click, one within DELAY of the one before, from a first click.
 */
public class DoubleClickSdkUtil {
    private static final long DELAY = 800;
    private static long lastClickTime = -DELAY;

    public static boolean isOnDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        if (gap >= 0 && gap < DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * times keeps the last click times of one button, oldest first; 0 is no click.
     */
    public static boolean isOnDoubleClickUi(long[] times) {
        System.arraycopy(times, 1, times, 0, times.length - 1);
        times[times.length - 1] = SystemClock.elapsedRealtime();
        return times[0] > 0 && times[times.length - 1] - times[0] < DELAY;
    }
}
