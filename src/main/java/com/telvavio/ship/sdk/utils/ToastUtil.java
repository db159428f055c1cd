/*
 * Shows short toast messages from any thread, posting calls made off the main thread to it through
 * a main-looper Handler. A single static Toast is created on first use and then reused, so a new
 * message replaces the shown text instead of queuing another toast.
 */
package com.telvavio.ship.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void toast(final Context ctx, final String msg){
        if(Looper.getMainLooper() == Looper.myLooper()){
            doShowToast(ctx, msg);
        }else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doShowToast(ctx, msg);
                }
            });
        }
    }

    private static void doShowToast(Context context, String msg){
        if(toast == null){
            // The application context is used so the cached static Toast is tied to the
            // application rather than to the caller's context.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }else {
            toast.setText(msg);
        }
        toast.show();
    }
}
