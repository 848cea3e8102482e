/*
 * Runs the star-favour splash on the app's activity under Robolectric and plays the page's
 * lifecycle by calling the WebView's client directly. Setup clears the singleton, loads the asset
 * config, registers the Firebase adapter with remote defaults and records every
 * pl_star_favor_splash FirebaseEvent payload. Tests then advance the main looper's clock and
 * compare the listener's status codes, the recorded state fields and the splash view's visibility.
 * Helpers find the WebView and its parent layout depth first and post forced-show messages through
 * the service handler.
 */
package com.pl.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import app.constants.CallResult;
import app.constants.EncodedStrings;

import cc.FirebaseAdapter;

import com.pl.ad.PLAdListener;
import com.pl.ad.data.PLAdParam;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;
import com.valletro.legends.multiplayer.game.lib.BaseApplication;

import ed.Analytics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lc.ServiceRegistry;

import mc.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The star-favour splash as the app starts it (AppActivity.initSdkNew -> showSplash), on the app's
 * activity chain. The page is driven through the WebView's client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PLSplashAdMgrTest {
    /**
     * Status codes the listener receives, compared as plain ints.
     */
    private static final int SHOW = CallResult.CALL_AD_SHOW.getCode();
    private static final int CLOSE = CallResult.CALL_CLOSE.getCode();
    private static final int CLICK = CallResult.CALL_AD_CLICK.getCode();

    private final List<Integer> calls = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    /**
     * Only each callback's mStatus is kept, in order.
     */
    private final PLAdListener listener = info -> calls.add(info.mStatus);
    private ActivityController<BaseAppActivity> ctl;
    private BaseAppActivity activity;
    private WebView web;
    private View splash;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        // Cleared first so showSplash builds a new manager that reads this test's config.
        resetInstance();
        // As MyApplication and FirebaseBridge do; 101 of 101 makes the end of the countdown close.
        ServiceRegistry.getConfig().load(RuntimeEnvironment.getApplication(), "party_legends_gp_assets.json");
        ServiceRegistry.getModules().register("pl_firebase", new FirebaseAdapter());
        remote("{\"ad_splash_random\":101}");
        ServiceRegistry.eventBus().addListener(ChannelType.FirebaseEvent, e -> {
            if ("pl_star_favor_splash".equals(e.mEventAction)) {
                // Each payload is copied into its own HashMap as it arrives, so the list keeps the
                // values seen at dispatch.
                events.add(new HashMap<>((Map<String, Object>) e.getObject()));
            }
        });
        ctl = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = ctl.get();
    }

    @After
    public void tearDown() {
        // Ends the activity lifecycle begun in setup.
        ctl.pause().stop().destroy();
    }

    @Test
    public void loadedPageShowsCountsDownAndClosesAtTheEnd() {
        start();
        // With no stored URL the page comes from the app's assets.
        assertEquals("file:///android_asset/splash.html", shadowOf(web).getLastLoadedUrl());
        TextView countdown = find(splash, TextView.class);
        Button close = find(splash, Button.class);
        // The splash stays hidden until the page reports it has finished loading.
        assertEquals(View.GONE, splash.getVisibility());

        pageFinished();
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(List.of(SHOW), calls);
        assertEquals(List.of("Loading", "LoadSuccess", "AutoShow"), states());
        // The countdown starts at 13 with the close button locked.
        assertEquals("13", countdown.getText().toString());
        assertFalse(close.isEnabled());

        idle(5000);
        // Five seconds later it reads 8 and the button is unlocked.
        assertEquals("8", countdown.getText().toString());
        assertTrue(close.isEnabled());
        // A pause holds the countdown; the resume continues it from 8 s.
        ctl.pause();
        idle(20000);
        ctl.resume();
        idle(7000);
        // 8 s remain at resume, so after 7 s the splash is still up and the next second closes it,
        // with status "1" on the Close event.
        assertEquals(View.VISIBLE, splash.getVisibility());
        idle(1000);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(List.of(SHOW, CLOSE), calls);
        assertEquals("Close", events.get(events.size() - 1).get(EncodedStrings.KEY_STATE));
        assertEquals("1", events.get(events.size() - 1).get(EncodedStrings.KEY_STATUS));
    }

    @Test
    public void clicksCloseButtonAndForcedShows() {
        start();
        pageFinished();
        // Both taps are reported; only the web link is opened, in a browser.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://promo.example/x"));
        // Both links return true and each counts as a click, which is why CLICK appears twice
        // later.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
        idle(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://promo.example/x", opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The market link starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        idle(5000);
        find(splash, Button.class).performClick();
        assertEquals(View.GONE, splash.getVisibility());
        // A closed splash does not come back by itself.
        pageFinished();
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(List.of(SHOW, CLICK, CLICK, CLOSE), calls);

        // Message 1004 with type 15 (the SDK's splash request for star-favour users) forces a
        // show: attempt 1 after the reset shows, attempt 2 does not.
        sendForcedShow();
        assertEquals(View.VISIBLE, splash.getVisibility());
        // A forced show is reported with show type "2".
        assertEquals("2", events.get(events.size() - 1).get(EncodedStrings.KEY_SHOW_TYPE));
        PLSplashAdMgr.getInstance().closeSplash();
        // Second attempt: nothing shows and show-success is "0"; the first attempt and closeSplash
        // added SHOW and CLOSE.
        sendForcedShow();
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals("0", events.get(events.size() - 1).get(EncodedStrings.KEY_SHOW_SUCCESS));
        assertEquals(List.of(SHOW, CLICK, CLICK, CLOSE, SHOW, CLOSE), calls);

        // A new showSplash resets the counter; a ready ad still keeps the splash away.
        PLSplashAdMgr.showSplash(listener);
        // While the activity controller reports ready, a forced show is skipped.
        ServiceRegistry.activityController().setReady(true);
        sendForcedShow();
        assertEquals(View.GONE, splash.getVisibility());
        ServiceRegistry.activityController().setReady(false);
        sendForcedShow();
        assertEquals(View.VISIBLE, splash.getVisibility());
    }

    @Test
    public void urlRemoteConfigAndLoadFailure() {
        // Remote config stores its URL and can turn the splash off: no view then.
        remote("{\"ad_splash_url\":\"https://promo.example/remote\",\"ad_splash_show\":false}");
        PLSplashAdMgr.showSplash(listener);
        assertNull(find(activity.getWindow().getDecorView(), WebView.class));
        assertEquals("https://promo.example/remote", Analytics.getString("SplashAdUrl"));

        // The stored URL wins over the config file's on the next start.
        remote("{\"ad_splash_show\":true}");
        start();
        assertEquals("https://promo.example/remote", shadowOf(web).getLastLoadedUrl());

        // A failed page unlocks the close button and is never shown.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://promo.example/remote");
        pageFinished();
        assertTrue(find(splash, Button.class).isEnabled());
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(List.of("Loading", "LoadFailed"), states());
        assertTrue(calls.isEmpty());
    }

    /** As AppActivity.initSdkNew starts it. */
    private void start() {
        PLSplashAdMgr.showSplash(listener);
        web = find(activity.getWindow().getDecorView(), WebView.class);
        // The splash layout is the WebView's direct parent; its visibility is what tests check.
        splash = (View) web.getParent();
        client = shadowOf(web).getWebViewClient();
    }

    private void pageFinished() {
        // Finishes with the URL last loaded, then runs what that posts.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle(0);
    }

    private static void sendForcedShow() {
        PLAdParam param = PLAdParam.Create();
        param.mType = 15;
        // Even with delay 0 the message is queued, so idle(0) runs it before the asserts.
        ServiceRegistry.getHandler().sendMessageDelayed(1004, param, 0);
        idle(0);
    }

    private List<String> states() {
        return events.stream().map(e -> (String) e.get(EncodedStrings.KEY_STATE)).collect(Collectors.toList());
    }

    private static void remote(String json) {
        // Sets remote defaults to only the splash config key, replacing the previous test's value.
        FirebaseAdapter.setDefaults(Collections.singletonMap(EncodedStrings.SPLASH_CONFIG_KEY, json));
    }

    /** The manager is a process-wide singleton; each test starts with a new one. */
    private static void resetInstance() throws Exception {
        // The singleton lives in the private static field "instance".
        Field f = PLSplashAdMgr.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first view of exactly this class, depth first. */
    private static <T extends View> T find(View v, Class<T> type) {
        // The match is by exact class, so searching for TextView skips the Button even though
        // Button extends TextView.
        T found = v.getClass() == type ? type.cast(v) : null;
        // The loop stops descending once a match is found, so the first hit in depth-first order
        // wins.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }
}
