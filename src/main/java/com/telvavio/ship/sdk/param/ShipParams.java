package com.telvavio.ship.sdk.param;

/**
 * State shared by the whole SDK: set by init and login, read by the requests and screens.
 */
public class ShipParams {
    public static String AppId = "";
    public static String AppChannel = "";
    public static String AndroidId = "";
    public static String phoneLanguage = "";
    public static String userName = "";
    public static String userPwd = "";
    public static String userUid = "";
    public static String WorkUrl = "";
    public static int VersionCode;

    public static final String MessengerUrl = "https://m.me/YOUR_PAGE_ID"; // Messenger page link
    public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID"; // server_client_id
    public static final String PsyChannel = "google";
    public static final String PsyType = "1";
    public static final String PlatformGoogleLogin = "google";
    public static final String PlatformFbLogin = "facebook";

    public static boolean changeUser = false;
    public static boolean UpdateNow = false;
    public static boolean LogDebug = false;
    public static boolean BIND_EMAIL = false;
    public static boolean BIND_FACEBOOK = false;
    public static boolean BIND_GOOGLE = false;
    public static boolean BIND_EMAIL_SUCCESS = false;
    public static boolean isGoogleLogin = false;
    public static boolean isFacebookLogin = false;
    // ship_onResume checks leftover purchases only while this is true
    public static boolean isCheckGoogleOrder = true;
}
