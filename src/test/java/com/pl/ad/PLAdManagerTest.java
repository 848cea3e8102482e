/*
 * Tests PLAdManager's config-ad decisions on top of AdTestBase, which supplies startAds, idle,
 * idleFor, events, shown and activity. The game-facing path goes through the static PLJniService
 * calls with JSON parameters. The rule tests instead build their own PLAdManager and load rules as
 * JSON through AddAdObject. They then call checkConfigAd, showConfigAd and noteAdData directly
 * with params built by param.
 */
package com.pl.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import ads.max.AdTestBase;

import com.pl.ad.data.PLAdParam;
import com.pl.jni.PLJniService;
import com.valletro.legends.multiplayer.service.JniService;

import app.constants.ChannelKey;

import ed.Analytics;

import java.util.ArrayList;
import java.util.List;

import jc.DialogIds;
import lc.ServiceRegistry;
import mc.ChannelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Config ads the game asks for by JSON, and the remote placement rules of PLAdManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PLAdManagerTest extends AdTestBase {

    /**
     * Sets only the type and placement id, and leaves every other field at its default.
     */
    private static PLAdParam param(int type, String placeId) {
        PLAdParam p = new PLAdParam();
        p.mType = type;
        p.mCpPlaceId = placeId;
        return p;
    }

    /**
     * Builds one placement rule as JSON. Status 0 turns the placement off, Total caps the counted
     * shows, and CdTime is the cooldown in seconds. AdIdx and ProtectionTime are fixed at 1 and 0.
     */
    private static String rule(String placeId, int type, int status, int total, int cdTime) {
        return "{\"CpPlaceId\":\"" + placeId + "\",\"AdType\":" + type + ",\"AdIdx\":1,\"Status\":" + status
                + ",\"Total\":" + total + ",\"ProtectionTime\":0,\"CdTime\":" + cdTime + "}";
    }

    @Test
    public void gameConfigAdsUseTheSceneIndex() {
        startAds();
        idle();
        // A scene that has an interstitial passes the check.
        assertTrue(PLJniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"inter_level\"}"));
        // The scene "inter_bonus" is index 2, which has no interstitial.
        assertFalse(PLJniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"inter_bonus\"}"));
        // A rewarded show reaches the listener as the event "reward 4 1". The refused show further
        // down instead records "reward 3 2".
        PLJniService.ShowConfigAd("{\"mType\":4,\"mCpPlaceId\":\"reward_main\"}");
        idle();
        assertTrue(events.contains("reward 4 1"));
        // Showing and then closing a banner toggles the portrait ad container.
        PLJniService.ShowConfigAd("{\"mType\":2,\"mCpPlaceId\":\"banner_main\"}");
        idle();
        assertTrue(shown(DialogIds.ID_adContainer_PORTRAIT));
        PLJniService.CloseConfigAd("{\"mType\":2,\"mCpPlaceId\":\"banner_main\"}");
        idle();
        assertFalse(shown(DialogIds.ID_adContainer_PORTRAIT));
    }

    @Test
    public void remoteRulesLimitStatusCountAndCooldown() {
        startAds();
        idle();
        List<Object> reports = new ArrayList<>();
        // Collects the first object of every crash-report channel event, so refusals can be
        // counted.
        ServiceRegistry.getChannels().addListener(ChannelType.PLFBCrashlytics, e -> reports.add(e.getObject(0)));
        PLAdManager m = new PLAdManager();
        m.AddAdObject(rule("off", 3, 0, 9999, 0));
        m.AddAdObject(rule("once", 3, 1, 1, 0));
        m.AddAdObject(rule("free", 3, 1, 9999, 0));
        m.AddAdObject(rule("cd", 4, 1, 9999, 60));
        // Status 0: refused, reported, and a show fails to the listener.
        assertFalse(m.checkConfigAd(param(3, "off")));
        assertEquals(1, reports.size());
        assertFalse(m.showConfigAd(param(3, "off")));
        assertTrue(events.contains("reward 3 2"));
        // Total 1: one show, counted and stored under "Ad_once".
        assertTrue(m.checkConfigAd(param(3, "once")));
        // noteAdData records one show, and with Total 1 that single show exhausts the placement.
        m.noteAdData(3, "once");
        assertFalse(m.checkConfigAd(param(3, "once")));
        assertEquals(1, Analytics.getInt("Ad_once"));
        // Total 9999 is not counted.
        m.noteAdData(3, "free");
        assertTrue(m.checkConfigAd(param(3, "free")));
        assertEquals(0, Analytics.getInt("Ad_free"));
        // A shown full-screen ad starts the 60 s cooldown.
        assertTrue(m.checkConfigAd(param(4, "cd")));
        m.noteAdData(4, "cd");
        // A second check inside the 60 s window is refused.
        assertFalse(m.checkConfigAd(param(4, "cd")));
    }

    @Test
    public void typeSwapsOnlyToAnAdTheBaseCanShowAndWhitePackageAlwaysShows() {
        startAds();
        idle();
        PLAdManager m = new PLAdManager();
        m.AddAdObject(rule("to8", 8, 1, 9999, 0));
        m.AddAdObject(rule("to9", 9, 1, 9999, 0));
        m.AddAdObject(rule("to13", 13, 1, 9999, 0));
        PLAdParam toNative = param(2, "to8");
        // Right after startAds, the check keeps type 2. After 5 s on the looper, the same check
        // swaps the type to 8.
        m.checkConfigAd(toNative);
        assertEquals(2, toNative.mType);
        idleFor(5000);
        m.checkConfigAd(toNative);
        assertEquals(8, toNative.mType);
        PLAdParam toNativeTop = param(1, "to9");
        PLAdParam toNativeInter = param(3, "to13");
        m.checkConfigAd(toNativeTop);
        m.checkConfigAd(toNativeInter);
        // Type 1 swaps to 9, but type 3 stays 3 despite its rule for 13.
        assertEquals(List.of(9, 3), List.of(toNativeTop.mType, toNativeInter.mType));

        // Sets the app's channel meta-data to WhitePackage. The base JniService.checkAd then
        // refuses a banner, yet checkConfigAd still passes one.
        Bundle meta = new Bundle();
        meta.putString("channel", ChannelKey.WhitePackage.getKey());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        assertFalse(JniService.checkAd(2, ""));
        assertTrue(m.checkConfigAd(param(2, "banner_main")));
    }
}
