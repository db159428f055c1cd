/*
 * Reports whether a bind succeeded or was cancelled; neither callback carries any data.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipUserCallback {
    void onBindSuccess();

    void onBindCancel();
}
