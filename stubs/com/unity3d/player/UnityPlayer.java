// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): a placeholder view where
// the game would render, and the UnitySendMessage sink that records every message the app sends to the game.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /**
     * Every message sent to the game, in order, as "gameObject.method(message)".
     */
    public static final List<String> sentMessages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x10, 0x20, 0x60));
        TextView label = new TextView(context);
        label.setText("Game");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * This only records and prints the message, while Unity calls the named method on the named
     * GameObject in the running game.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        sentMessages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
