/*
 * Receives a request's result string on success, or an error string on failure.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipHttpCallback {
    void onSuccess(String result);
    void onFail(String error);
}
