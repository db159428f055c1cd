/*
 * Wraps ironSource rewarded-video ads. initAds registers a listener that turns ironSource events
 * into ShipAdCallBack calls and then initializes ironSource with the given ad_id. showAdsReward
 * plays an ad, and the host activity forwards its onResume and onPause to this class. Only the
 * reward and show-failure events reach the callback; the others are only logged.
 */
package com.telvavio.ship.sdk.helper;

import android.app.Activity;
import android.util.Log;

import com.telvavio.ship.sdk.callback.ShipAdCallBack;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronAdsHelper {
    private static final String TAG = "IronAdsHelper";
    /**
     * Holds the last rewarded placement until the ad closes; nothing else in this class reads it.
     */
    private Placement mPlacement;

    /**
     * The rewarded-video listener is set globally on IronSource, so each call replaces it and only
     * the latest callBack receives events.
     */
    public void initAds(Activity activity,String ad_id,ShipAdCallBack back){
        IronSource.shouldTrackNetworkState(activity, true);
        setRewardedVideoListener(back);
        IronSource.setLogListener(mLogListener);
        IronSource.init(activity, ad_id, IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    /**
     * Sends ironSource's internal log lines to Logcat under this class's tag, with the tag,
     * message and level joined in one entry.
     */
    LogListener mLogListener = (tag, message, logLevel) -> {
        Log.d(TAG, "Log : " + tag + "\n" + message + ":" + logLevel);
    };

    public void setRewardedVideoListener(ShipAdCallBack callBack){
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(TAG, "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(TAG, "onRewardedVideoAdClosed");
                if (mPlacement != null) {
                    mPlacement = null;
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                Log.d(TAG, "onRewardedVideoAvailabilityChanged : " + b);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.d(TAG, "onRewardedVideoAdStarted");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.d(TAG, "onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d(TAG, "onRewardedVideoAdRewarded " + placement);
                // The placement is stored before the reward callback runs and is cleared again in
                // onRewardedVideoAdClosed.
                mPlacement = placement;
                callBack.onUserEarnedReward();
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.d(TAG, "onRewardedVideoAdShowFailed " + ironSourceError.getErrorCode()+"\n" + ironSourceError.getErrorMessage());
                // Only the numeric error code goes to the callback; the error message is only
                // logged.
                callBack.onAdShowFail(ironSourceError.getErrorCode());
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.d(TAG, "onRewardedVideoAdClicked " + placement);
            }
        });
    }
    public void showAdsReward() {
        Log.d(TAG, "showAdsReward");
        // No availability check is made before showing.
        IronSource.showRewardedVideo();
    }

    public void onResume(Activity activity) {
        // A null activity is ignored here and in onPause.
        if (activity != null) IronSource.onResume(activity);
    }
    public void onPause(Activity activity){
        if (activity != null) IronSource.onPause(activity);
    }
}
