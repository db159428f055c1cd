/*
 * Reports an earned reward, a show failure with an int code, or a load failure with a string code.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipAdmobCallback {
    void onUserEarnedReward();

    void onAdFailedToShow(int i);

    void onAdFailedToLoad(String errorCode);
}
