/*
 * onTransSuccess receives a data string, while onTransFail carries no detail at all.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipTransCallBack {
    void onTransSuccess(String data);

    void onTransFail();
}
