// Stand-in for the IronSource ad SDK (not rebuilt). A rewarded video shows once the SDK is initialised
// with an app key and, where network state is tracked, while the device is online: opened, started,
// ended, rewarded, closed. Otherwise the show fails.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT {REWARDED_VIDEO, INTERSTITIAL, BANNER}

    private static RewardedVideoListener sListener;
    private static LogListener sLogListener;
    private static Context sContext;
    private static boolean sTrackNetwork;
    private static boolean sInitialized;

    public static void shouldTrackNetworkState(Context context, boolean track) {
        sTrackNetwork = track;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sListener = listener;
    }

    public static void setLogListener(LogListener listener) {
        sLogListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sContext = activity.getApplicationContext();
        // Only checks that the key is non-empty; unlike the real SDK, nothing loads and
        // onRewardedVideoAvailabilityChanged is never called.
        sInitialized = appKey != null && !appKey.isEmpty();
        log("init " + appKey + (sInitialized ? "" : " failed: empty app key"));
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void showRewardedVideo() {
        if (sListener == null) return;
        if (!sInitialized) {
            sListener.onRewardedVideoAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "not initialised"));
            return;
        }
        if (sTrackNetwork && !online()) {
            sListener.onRewardedVideoAdShowFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "no ads to show"));
            return;
        }
        // All events fire at once on the caller's thread and no ad shows; the real SDK reports
        // them as an ad plays.
        sListener.onRewardedVideoAdOpened();
        sListener.onRewardedVideoAdStarted();
        sListener.onRewardedVideoAdEnded();
        sListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
        sListener.onRewardedVideoAdClosed();
    }

    private static boolean online() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void log(String message) {
        if (sLogListener != null) sLogListener.onLog("API", message, 1);
    }
}
