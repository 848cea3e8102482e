/*
 * Holds the start that every end-to-end test shares, plus two helpers. One advances the main
 * looper's clock and runs what fell due. The other picks out the messages sent to the game.
 */
package com.valletro.legends.multiplayer.game;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the host does: the manifest's MyApplication, then AppActivity. The app's services are process-wide,
 * so each end-to-end test has a test class (a JVM) of its own.
 */
public abstract class AppTestBase {
    ActivityController<AppActivity> ctl;
    AppActivity activity;

    @Before
    public void startApp() throws Exception {
        ctl = Robolectric.buildActivity(AppActivity.class).setup();
        activity = ctl.get();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Every message sent to the game with this method name, one a line. */
    static String sent(String method) {
        // Matches on the "Platform.Name(" prefix, so asking for OnPay does not also pick up
        // OnPayFailed; no match gives an empty string.
        return UnityPlayer.sentMessages.stream().filter(m -> m.startsWith("Platform." + method + "("))
                .collect(Collectors.joining("\n"));
    }
}
