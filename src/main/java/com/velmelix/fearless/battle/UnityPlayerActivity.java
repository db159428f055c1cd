/*
 * Makes a UnityPlayer for this activity the whole content view.
 */
package com.velmelix.fearless.battle;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the engine's view; the game's MainActivity extends it.
 */
public class UnityPlayerActivity extends AppCompatActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Giving the player focus lets key input reach the game.
        mUnityPlayer.requestFocus();
    }
}
