// Stand-in for the Unity engine (not rebuilt): the engine's view, and the message channel to the game,
// which writes each message as one log line (tag "Unity"): "<object>.<method> <message>".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + " " + msg);
    }
}
