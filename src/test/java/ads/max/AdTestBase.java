/*
 * Sets up the fixture that every MAX ad test inherits. Before each test it clears the adapter
 * singleton and the ad manager's reference by reflection, builds a Robolectric BaseAppActivity,
 * and subscribes to Firebase-channel analytics to copy each ad event's bundle. Tests then call
 * startAds, run the main looper with idle or idleFor, and check the events and analytics lists;
 * these are per-instance fields, so they start empty for every test. After each test the activity
 * is torn down, unless the test has already destroyed it.
 */
package ads.max;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson2.JSONObject;
import com.pl.ad.PLAdListener;
import com.pl.ad.PLAdManager;
import com.pl.ad.data.PLAdInfo;
import com.pl.util.PLBundle;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;

import app.constants.EncodedStrings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lc.ServiceRegistry;
import mc.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up of the ad tests: an app-chain activity with the app's config, a listener that
 * records what reaches the app, and the ad analytics events. Each test starts a fresh MAX adapter.
 */
public abstract class AdTestBase {
    protected ActivityController<BaseAppActivity> ctl;
    protected BaseAppActivity activity;
    /** Listener calls, e.g. "status 4 8" (type, CallResult code) or "revenue 4 REWARDED". */
    protected final List<String> events = new ArrayList<>();
    /**
     * Holds one copy of each ad event bundle in arrival order; each is copied into a HashMap, so
     * later changes to the bundle do not alter what was recorded.
     */
    protected final List<Map<String, Object>> analytics = new ArrayList<>();
    protected final PLAdListener listener = new PLAdListener() {
        @Override public void onVideoAdReward(PLAdInfo i) { events.add("reward " + i.mType + " " + i.mStatus); }
        @Override public void onAdStatusListen(PLAdInfo i) { events.add("status " + i.mType + " " + i.mStatus); }
        @Override public void onAdRevenueListen(PLAdInfo i) { events.add("revenue " + i.mType + " " + i.mFormat); }
        @Override public void onAdImpressionListen(PLAdInfo i) { events.add("impression " + i.mType); }
        @Override public void initStartSdk() { events.add("start"); }
        @Override public void initSdkFinish() { events.add("finish"); }
    };

    @Before
    public void startActivity() throws Exception {
        // Runs before the activity is built, so no adapter from an earlier test carries over into
        // this one.
        resetAds();
        ctl = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = ctl.get();
        ServiceRegistry.analytics().addListener(ChannelType.FirebaseEvent, e -> {
            if (EncodedStrings.EVENT_AD.equals(e.mEventAction)) analytics.add(new HashMap<>((PLBundle) e.getObject(0)));
        });
    }

    @After
    public void finishActivity() {
        // Skipped when the test has already destroyed the activity itself.
        if (!activity.isDestroyed()) ctl.pause().stop().destroy();
    }

    /** Drops the MAX adapter singleton and the ad manager's hold on it. */
    private static void resetAds() throws Exception {
        Field instance = MaxAdapter.class.getDeclaredField("instance");
        Field adBase = PLAdManager.class.getDeclaredField("mAdBase");
        instance.setAccessible(true);
        adBase.setAccessible(true);
        // The field is static, so the receiver argument is null.
        instance.set(null, null);
        adBase.set(ServiceRegistry.getAdManager(), null);
    }

    /** The game's first call: MAX starts with the app's listener. */
    protected void startAds() {
        MaxAdapter.initWithListener(listener);
    }

    /** The MAX scene parameters of the app config. */
    protected static JSONObject scenes() {
        return ServiceRegistry.getConfigManager().getConfig().getJSONObject("5bdd7009580b25deeaacac5a31daa516");
    }

    protected static void idle() {
        // Runs every task already due on the main looper without moving the clock; delayed tasks
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected boolean shown(int viewId) {
        return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    protected View child(int viewId) {
        // Expects a ViewGroup; the cast fails on any other view, and an empty group returns null.
        return ((ViewGroup) activity.findViewById(viewId)).getChildAt(0);
    }

    /** The ad analytics event types sent so far, e.g. "load", "load_success". */
    protected List<Object> analyticsTypes() {
        return analytics.stream().map(a -> a.get(EncodedStrings.KEY_AD_TYPE)).collect(Collectors.toList());
    }
}
