/*
 * Reports an ad failing to show, with an int code, or an earned reward.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipAdCallBack {
    void onAdShowFail(int error);
    void onUserEarnedReward();
}
