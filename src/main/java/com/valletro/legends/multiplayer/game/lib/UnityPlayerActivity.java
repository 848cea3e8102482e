/*
 * Builds the game screen by inflating the main layout, creating the engine player and adding its
 * view to the game frame.
 */
package com.valletro.legends.multiplayer.game.lib;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.pl.activity.PLActivityBase;
import com.unity3d.player.UnityPlayer;
import com.valletro.legends.multiplayer.game.R;

/**
 * Hosts the game engine: sets the main layout and puts the engine view into its game frame. The
 * ad views of the layout stay hidden until the SDK uses them.
 */
public class UnityPlayerActivity extends PLActivityBase {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate, and calling it first lets the base activity set up
        // before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_main);
        mUnityPlayer = new UnityPlayer(this);
        // The layout must be set before this lookup, or findViewById returns null and addView
        // throws.
        FrameLayout gameFrame = findViewById(R.id.game_frame);
        gameFrame.addView(mUnityPlayer);
    }
}
