// Stand-in for Facebook App Events (not rebuilt): logs each event with its parameters (tag "FacebookEvents").
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

public class AppEventsLogger {
    private static final String TAG = "FacebookEvents";

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle params) {
        // Only logs, whereas Facebook's logger queues events and sends them to Facebook.
        Log.i(TAG, eventName + " " + toMap(params));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        Log.i(TAG, "fb_mobile_purchase " + amount + " " + currency.getCurrencyCode() + " " + toMap(params));
    }

    private static TreeMap<String, Object> toMap(Bundle params) {
        TreeMap<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) map.put(key, params.get(key));
        }
        return map;
    }
}
