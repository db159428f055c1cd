/*
 * Like ShipHttpCallback, with startLoad and endLoad hooks for the loading state.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipHttpCallbackLoad {
        void startLoad();
        void onSuccess(String result);
        void onFail(String error);
        void endLoad();
    }
