/*
 * Receives the results of the SDK's init, login, logout, payment and exit calls; failures carry a
 * string error code and successes a data string.
 */
package com.telvavio.ship.sdk.callback;

public interface ShipCallBack {
    void onInitSuccess();

    void onInitFail(String errorCode);

    void onLoginSuccess(String sData);

    void onLoginCancel();

    void onLoginFail(String errorCode);

    void onLogOut();

    void onPsySuccess(String sData);

    void onPsyCancel();

    void onPsyFail(String errorCode);

    void onExitGame();
}
