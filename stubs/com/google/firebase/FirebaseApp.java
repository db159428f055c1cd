// Stand-in for Firebase (not rebuilt): keeps the application context for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static Context sContext;

    public static FirebaseApp initializeApp(Context context) {
        sContext = context.getApplicationContext();
        Log.i("FirebaseApp", "initializeApp " + context.getPackageName());
        return new FirebaseApp();
    }

    public static Context getContext() {
        return sContext;
    }
}
