/*
 * Callback for an HTTP call: response body on success, a message on failure, then completion.
 */
package com.telvavio.ship.sdk.ui.http;

public interface HttpCallBack {
    void onSuccess(String response);
    void onFail(String message);
    void onCompleted();
}
