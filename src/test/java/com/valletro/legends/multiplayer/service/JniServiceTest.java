/*
 * Calls the static game bridge against a started GameActivity and checks where each call lands.
 * Flags come back as "0" or "1", and customMethod writes to the clipboard. Vibration reaches the
 * system vibrator, payment data goes to the pl_pay log and login to the GPGames channel. Messages
 * to the game reach UnityPlayer.sentMessages. The activity must be set up first, since the bridge
 * forwards to the activity that BaseAppActivity installs.
 */
package com.valletro.legends.multiplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Vibrator;

import com.pl.jni.PLJniService;
import com.unity3d.player.UnityPlayer;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;
import com.valletro.legends.multiplayer.game.lib.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lc.ServiceRegistry;
import mc.ChannelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The game's calls on JniService, the delegate that BaseAppActivity installs at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JniServiceTest {

    /** An app-chain activity that records the calls the bridge forwards to it. */
    public static class GameActivity extends BaseAppActivity {
        /**
         * Filled in call order, so the test can check that hideLogo came first and that two start
         * calls left a single initSdk.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void initSdk() {
            calls.add("initSdk");
        }

        @Override
        public void hideLogo() {
            calls.add("hideLogo");
        }

        /**
         * Fixed to true, so the bridge's isGMBtnOn must answer "1".
         */
        @Override
        public boolean isGMBtnOn() {
            return true;
        }
    }

    // Flags, clipboard, vibration, logo, payment data, login, SDK start, messages to the game.
    @Test
    public void gameBridgeReachesTheActivityAndTheGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("0", JniService.isDebugWindowOn(""));
        assertEquals("1", JniService.isinAppBuy(""));
        assertEquals("1", JniService.isGMBtnOn(""));

        // An empty clipboard reads back as the four-letter string "null", not as Java null.
        assertEquals("null", activity.getTextFromClipboard());
        // The first argument is a fixed key that picks the clipboard action; the text must appear
        // both through the activity and in the system ClipboardManager.
        PLJniService.customMethod("20f8f95d83329881263e50e60d190b7b", "code-42");
        assertEquals("code-42", activity.getTextFromClipboard());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        JniService.vibrate(150);
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        assertTrue(vibrator.isVibrating());
        assertEquals(150, vibrator.getMilliseconds());

        JniService.hideLogo();
        // Two start entry points, through PLJniService and through JniService, together add only
        // one initSdk entry.
        PLJniService.InitSdk(0);
        JniService.initSdk(0);
        assertEquals(Arrays.asList("hideLogo", "initSdk"), activity.calls);

        // Each payload is logged under pl_pay verbatim, after the method name and a colon.
        JniService.PaymentReturnData("{\"order\":1}");
        JniService.pushUserData("{\"uid\":7}");
        assertEquals(Arrays.asList("PaymentReturnData:{\"order\":1}", "pushUserData:{\"uid\":7}"),
                ShadowLog.getLogsForTag("pl_pay").stream().map(l -> l.msg).collect(Collectors.toList()));

        List<String> events = new ArrayList<>();
        ServiceRegistry.getChannelManager().addListener(ChannelType.GPGames,
                e -> events.add(e.mEventTrack + " " + e.mEventAction + " " + e.getCount()));
        // Login becomes a GPGames event with a fixed action key and no payload, hence a count of
        // 0.
        JniService.onLogin(1);
        assertEquals(Arrays.asList("GPGames 4a9875489b856f65bf29a3670a8f7211 0"), events);

        // Cleared because the list may already hold messages from the start, and the exact check
        // below expects only this one.
        UnityPlayer.sentMessages.clear();
        PLJniService.UnitySendMessage("Platform", "OnVideoAdReward", "{}");
        assertEquals(Arrays.asList("Platform.OnVideoAdReward({})"), UnityPlayer.sentMessages);
    }
}
