/*
 * Gathers app and device helpers: the UI language, the version code, manifest meta-data, a
 * timestamp, installed-package checks, and opening links. launchAppDetail always goes through
 * openSuperBrowser, and openMessenger does too when Messenger is absent. openSuperBrowser turns a
 * missing handler for the link into a toast.
 */
package com.telvavio.ship.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.fast.essdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShipAppUtil {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String MESSENGER_PACKAGE = "com.facebook.orca";

    public static String getLanguage(Context context) {
        // The first locale is the user's top preference; getLanguage gives its code alone, e.g.
        // "en" for en-US.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is returned when the package lookup fails.
            return 0;
        }
    }

    /**
     * A meta-data string of the application in the manifest, or "" when it is not there.
     */
    public static String getMataDataValue(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                // String.valueOf also takes non-string values, so a number in the manifest comes
                // back as its decimal text.
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTrueTimeNow() {
        // Uses the device clock in its default time zone; Locale.US keeps the digits ASCII
        // whatever the user's language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isInstallFacebook(Context context) {
        return isInstalled(context, FACEBOOK_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // A package counts as installed when the package manager can find it; a missing one
            // throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's store page at url.
     */
    public static void launchAppDetail(Activity activity, String url) {
        openSuperBrowser(activity, url);
    }

    public static void openSuperBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no app can open the link, the user sees a toast instead of the app crashing.
            ToastUtil.toast(activity, activity.getString(R.string.ship_open_browser_fail));
        }
    }

    /**
     * Opens url in the Messenger app, or in a browser where Messenger is not installed.
     */
    public static void openMessenger(Activity activity, String url) {
        if (isInstalled(activity, MESSENGER_PACKAGE)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Setting the package makes Messenger alone handle the link.
            intent.setPackage(MESSENGER_PACKAGE);
            activity.startActivity(intent);
        } else {
            openSuperBrowser(activity, url);
        }
    }
}
