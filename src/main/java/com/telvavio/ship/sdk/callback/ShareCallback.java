/*
 * Reports a share attempt's outcome: success, cancellation, or an error message.
 */
package com.telvavio.ship.sdk.callback;

public interface ShareCallback {

    void onShareSuccess();

    void onShareCancel();

    void onShareError(String errorMsg);
}
