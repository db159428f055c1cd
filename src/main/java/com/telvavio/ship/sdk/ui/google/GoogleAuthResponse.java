/*
 * Receives Google sign-in outcomes: the Firebase user with account id and ID token, a failure code
 * and message, or a sign-out status.
 */
package com.telvavio.ship.sdk.ui.google;

import com.google.firebase.auth.FirebaseUser;

/**
 * 谷歌账号授权回调接口
 */
public interface GoogleAuthResponse {
    void onGoogleAuthSignIn(FirebaseUser account, String id, String token);
    void onGoogleAuthSignInFailed(int errorCode, String errorMsg);
    void onGoogleAuthSignOut(boolean isSuccess);

}
