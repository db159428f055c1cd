// Stand-in for Firebase Cloud Messaging (not rebuilt): topics subscribe, and this install's token is
// made once and kept in SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Only logs; the real FirebaseMessaging subscribes through the FCM backend.
        Log.i("FirebaseMessaging", "subscribeToTopic " + topic);
        return Task.forResult(null);
    }

    public Task<String> getToken() {
        Context context = FirebaseApp.getContext();
        if (context == null) return Task.forException(new IllegalStateException("FirebaseApp is not initialized"));
        SharedPreferences sp = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            // A random UUID, not a token issued by FCM.
            token = UUID.randomUUID().toString();
            sp.edit().putString("token", token).apply();
        }
        return Task.forResult(token);
    }
}
