/*
 * Tests the MAX ad adapter end to end under Robolectric. It calls the same static entry points
 * that the game and the app use, then checks listener events, analytics types, view visibility and
 * the adapter's internal ad map. StubAds serves the ads, so loads complete when the main looper is
 * idled, and failures can be forced.
 */
package ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import adapter.AdapterEntry;
import analytics.AnalyticsEvent;

import com.applovin.impl.mediation.StubAds;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.pl.ad.base.PLAdBase;
import com.pl.ad.data.PLAdRevenueData;
import com.pl.jni.PLJniService;
import com.valletro.legends.multiplayer.service.JniService;

import app.constants.EncodedStrings;

import fd.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jc.DialogIds;
import lc.ServiceRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * MAX ads, driven from the calls the game (JniService, PLJniService) and the app make.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdapterTest extends AdTestBase {

    @Test
    public void startBuildsOneAdPerSceneAndInitialisesThemAfterTheirDelay() throws Exception {
        startAds();
        // Nine keys, one for each configured scene, read by reflection through PLAdBase.mAdMap.
        assertEquals(Set.of("7_1", "2_1", "1_1", "8_1", "9_1", "3_1", "14_1", "4_1", "5_1"),
                ((Map<?, ?>) adMap().get(MaxAdapter.getInstance())).keySet());
        idle();
        // The start and finish listener calls arrive only once the looper runs, so SDK
        // initialisation completes asynchronously.
        assertEquals(List.of("start", "finish"), events);
        assertEquals("local-sdk-key", AppLovinSdk.getInstance(activity).getInitializationConfiguration().getSdkKey());
        for (int type : new int[]{7, 9, 3, 4, 5}) assertTrue("type " + type, JniService.checkAd(type, ""));
        // AutoInit 2 waits for the first show; types 14 and 8 wait 2 s and 5 s.
        for (int type : new int[]{2, 1, 14, 8}) assertFalse("type " + type, JniService.checkAd(type, ""));
        // Advancing 2000 ms passes type 14's delay; 3000 ms more reaches type 8's total of 5000
        // ms.
        idleFor(2000);
        assertTrue(JniService.checkAd(14, "") && !JniService.checkAd(8, ""));
        idleFor(3000);
        assertTrue(JniService.checkAd(8, ""));
    }

    private static Field adMap() throws NoSuchFieldException {
        Field map = PLAdBase.class.getDeclaredField("mAdMap");
        map.setAccessible(true);
        return map;
    }

    @Test
    public void rewardedVideoRewardsTheGameAndLoadsTheNext() {
        startAds();
        JniService.showAd(4, "reward_main", 0, 0);
        // This show happens before any ad has loaded, so no impression or revenue event appears.
        assertEquals(List.of("status 4 8", "reward 4 2", "status 4 2"), events);
        idle();
        events.clear();
        JniService.showAd(4, "reward_main", 0, 0);
        idle();
        assertEquals(List.of("status 4 8", "impression 4", "revenue 4 REWARDED", "reward 4 1", "status 4 1"), events);
        // The next rewarded ad is loaded after the close, so checkAd is true again.
        assertTrue(JniService.checkAd(4, "reward_main"));
        analytics.clear();
        // An explicit load request from the game produces a load and load_success pair in
        // analytics.
        JniService.onLoadAD(4, "reward_main");
        idle();
        assertEquals(List.of("load", "load_success"), analyticsTypes());
    }

    @Test
    public void interstitialShowsOnceAtATimeAndServesType14() {
        // Removes one scene from the config before the adapter reads it, so startAds builds its
        // ads from the reduced config.
        scenes().remove("4d79b7daafb494b9372af74e9606bb57");
        startAds();
        JniService.showAd(14, "inter_level", 0, 0);
        idle();
        // The second type 14 show and the type 3 show are issued back to back, before the looper
        // runs.
        JniService.showAd(14, "inter_level", 0, 0);
        JniService.showAd(3, "inter_level", 0, 0);
        idle();
        // Every event carries type 3, including those from the type 14 shows; start and finish
        // arrive between the first show and the later ones.
        assertEquals(List.of("status 3 8", "reward 3 2", "status 3 2", "start", "finish",
                "status 3 8", "status 3 22", "impression 3", "revenue 3 INTER", "reward 3 1", "status 3 1"), events);
        assertTrue(JniService.checkAd(14, ""));
    }

    @Test
    public void bannersShowOnFirstShowAndHideOnPauseAndClose() {
        startAds();
        idle();
        JniService.showAd(2, "banner_main", 0, 0);
        idle();
        MaxAdView banner = (MaxAdView) child(DialogIds.ID_BANNER_PORTRAIT_LAYOUT);
        // The first show places the bottom banner in the portrait container and starts its
        // auto-refresh.
        assertTrue(shown(DialogIds.ID_adContainer_PORTRAIT) && banner.getVisibility() == View.VISIBLE && banner.isAutoRefreshRunning());
        // Pausing the activity hides the container and stops refresh; resuming shows the container
        // again.
        ctl.pause();
        idle();
        assertFalse(shown(DialogIds.ID_adContainer_PORTRAIT) || banner.isAutoRefreshRunning());
        ctl.resume();
        idle();
        assertTrue(shown(DialogIds.ID_adContainer_PORTRAIT));
        // Closing type 2 and then showing type 1 moves banner display from the portrait container
        // to the standalone one.
        JniService.closeAd(2);
        JniService.showAd(1, "banner_top", 0, 0);
        idle();
        assertFalse(shown(DialogIds.ID_adContainer_PORTRAIT));
        assertTrue(shown(DialogIds.ID_adContainer_STANDALONE) && child(DialogIds.ID_adContainer_STANDALONE) instanceof MaxAdView);
    }

    @Test
    public void nativeAdsShowInTheirContainers() {
        startAds();
        idle();
        // Native placement through the JSON config call: mPosX and mPosY become the view's x and y
        // in pixels, and the size is fixed at 260 by 240 dp.
        PLJniService.ShowConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\",\"mPosX\":10,\"mPosY\":20}");
        idle();
        View nativeView = activity.findViewById(DialogIds.nativeContainer);
        float dp = activity.getResources().getDisplayMetrics().density;
        assertTrue(shown(DialogIds.nativeContainer) && child(DialogIds.nativeContainer) instanceof MaxNativeAdView);
        // Sizes are compared as rounded pixels, e.g. 780 by 720 at density 3.
        assertEquals(List.of(10f, 20f, Math.round(260 * dp), Math.round(240 * dp)), List.of(nativeView.getX(),
                nativeView.getY(), nativeView.getLayoutParams().width, nativeView.getLayoutParams().height));
        JniService.closeAd(5);
        idle();
        assertFalse(shown(DialogIds.nativeContainer));
        // Type 8 is not loaded before its 5 s delay: the loaded bottom banner shows in its place.
        JniService.showAd(2, "banner_main", 0, 0);
        idle();
        JniService.closeAd(2);
        JniService.showAd(8, "native_banner", 0, 0);
        idle();
        assertTrue(shown(DialogIds.ID_adContainer_PORTRAIT));
        // After 5000 ms type 8 has loaded, so its next show uses its own native banner.
        idleFor(5000);
        JniService.showAd(8, "native_banner", 0, 0);
        JniService.showAd(9, "native_banner_top", 0, 0);
        idle();
        // Type 8 fills bannerContent inside bannerContainer, while type 9 fills
        // nativeBannerContainer directly.
        assertTrue(shown(DialogIds.bannerContainer) && child(DialogIds.bannerContent) instanceof MaxNativeAdView);
        assertTrue(shown(DialogIds.nativeBannerContainer) && child(DialogIds.nativeBannerContainer) instanceof MaxNativeAdView);
    }

    @Test
    public void adsWhoseContainersTheLayoutLacksShowNothingAndEndCleanly() throws Exception {
        // Detaches three containers from the layout before start, so those ad types have nowhere
        // to render.
        for (int id : new int[]{DialogIds.ID_adContainer_PORTRAIT, DialogIds.nativeContainer, DialogIds.nativeBannerContainer}) {
            View container = activity.findViewById(id);
            ((ViewGroup) container.getParent()).removeView(container);
        }
        startAds();
        idle();
        PLJniService.ShowConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\",\"mPosX\":10,\"mPosY\":20}");
        JniService.showAd(2, "banner_main", 0, 0);
        JniService.showAd(9, "native_banner_top", 0, 0);
        idle();
        // Without their containers, the native ad and the top native banner report not ready after
        // the show attempts.
        assertFalse(JniService.checkAd(5, "") || JniService.checkAd(9, ""));
        // The activity's end releases every ad, the banner that has no container too.
        ctl.pause().stop().destroy();
        assertTrue(((Map<?, ?>) adMap().get(MaxAdapter.getInstance())).isEmpty());
    }

    @Test
    public void appOpenShowsOnlyWhenLoadedAndReloads() {
        startAds();
        JniService.showAd(7, "app_open", 0, 0);
        idle();
        // The second show finds the ad used up by the first: a display failure.
        JniService.showAd(7, "app_open", 0, 0);
        JniService.showAd(7, "app_open", 0, 0);
        idle();
        // Only one impression and revenue pair appears across three show calls, so the later calls
        // displayed nothing.
        assertEquals(List.of("start", "finish", "impression 7", "revenue 7 APPOPEN"), events);
        // The failed display is recorded as show_fail in analytics, and a new app-open ad is
        // loaded afterwards.
        assertTrue(analyticsTypes().contains("show_fail") && JniService.checkAd(7, ""));
    }

    @Test
    public void revenueReachesTheListenerTheTrackersAndAnalytics() {
        List<String> tracked = new ArrayList<>();
        // Registers a module under pl_singular that records each revenue event it receives as one
        // space-joined line.
        ServiceRegistry.getModules().register("pl_singular", new AdapterEntry() {
            @Override
            public void onAnalyticsEvent(AnalyticsEvent e) {
                PLAdRevenueData d = (PLAdRevenueData) e;
                tracked.add(String.join(" ", d.eventType, d.adType, d.adUnitId, d.networkName, String.valueOf(d.revenue)));
            }
        });
        // A second module, under pl_pangle_track, records the JSON form of the same revenue.
        ServiceRegistry.getModules().register("pl_pangle_track", new AdapterEntry() {
            @Override
            public void trackEventJson(String name, JSONObject json) {
                tracked.add(name + " " + json.optString("ad_unit_id") + " " + json.optDouble("revenue"));
            }
        });
        startAds();
        idle();
        JniService.showAd(4, "reward_main", 0, 0);
        idle();
        assertTrue(events.contains("revenue 4 REWARDED"));
        // Both modules see revenue 0.002 from StubNetwork for unit-rewarded; the pl_singular line
        // also carries the event and ad types.
        assertEquals(List.of("AdRevenue REWARDED unit-rewarded StubNetwork 0.002", "AdRevenue unit-rewarded 0.002"), tracked);
        Map<String, Object> loaded = analytics.get(analyticsTypes().indexOf("load_success"));
        assertEquals("max", loaded.get(EncodedStrings.KEY_PLATFORM));
        // The load duration depends on real time, so it is only checked against a loose upper
        // bound of 60.
        assertTrue((Double) loaded.get(EncodedStrings.KEY_DURATION) < 60);
    }

    @Test
    public void loadFailuresAreReportedLoggedAndRetried() {
        // Logging must be on for the pl_max waterfall line checked below to reach ShadowLog.
        Logger.setEnabled(true);
        startAds();
        idle();
        // The next two loads fail, so one load request gives two failures and then a third,
        // successful attempt.
        StubAds.failNextLoads(2);
        analytics.clear();
        JniService.onLoadAD(3, "");
        idle();
        assertEquals(List.of("load", "load_fail", "load", "load_fail", "load", "load_success"), analyticsTypes());
        // The first failure's reason joins code 204 and message No Fill with a colon.
        assertEquals("204:No Fill", analytics.get(1).get(EncodedStrings.KEY_REASON));
        assertTrue(ShadowLog.getLogsForTag("pl_max").stream().anyMatch(l -> l.msg.contains("Waterfall Name: Default Waterfall")));
        // Opening the ad inspector is expected to bring up the AppLovin mediation debugger.
        activity.showAdInspector(null);
        assertTrue(AppLovinSdk.getInstance(activity).isMediationDebuggerShown());
    }
}
