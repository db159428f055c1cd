/*
 * Plain public-field holder for a Google account's id, ID token, names, email and photo URI.
 */
package com.telvavio.ship.sdk.ui.google;

import android.net.Uri;

/**
 * 谷歌账号授权用户信息
 */
public class GoogleAuthUser {
    public String id;
    public String idToken;
    public String name;
    public String email;
    public String familyName;
    public Uri photoUrl;
}
