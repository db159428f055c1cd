/*
 * Callbacks that report Facebook sign-in failure or success, sign-out, and a received profile.
 */
package com.telvavio.ship.sdk.ui.facebook;

public interface FacebookResponse {
    void onFbSignInFail(int Code, String strMsg);

    void onFbSignInSuccess();

    void onFBSignOut();

    // profile
    void onFbProfileReceived(FacebookUser user);
}
