// Stand-in for Firebase Analytics (not rebuilt): logs each event with its parameters (tag "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) map.put(key, params.get(key));
        }
        // Only logs, whereas Firebase Analytics queues the event for upload.
        Log.i("FirebaseAnalytics", name + " " + map);
    }
}
