/*
 * Tests the Singular integration. start() reads a key, a secret and flags from the app config and
 * fills the static Singular.config. startWithCallbacks also stores an id as a global property and
 * forwards resolved links and attributions to the consumers it is given. Install stages A, B and C
 * and network names are reported on three event channels, and the stage only moves in certain
 * orders. Ad revenue sent through the "pl_singular" adapter is scaled by a remote rate and
 * filtered by a remote threshold. Purchases are recorded as plain revenue.
 */
package app.analytics.singular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.FirebaseAdapter;

import com.alibaba.fastjson2.JSONObject;
import com.pl.ad.data.PLAdRevenueData;
import com.pl.model.PLDeepLinkData;
import com.pl.util.PLBundle;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularLinkParams;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adapter.AdapterEntry;
import app.constants.EncodedStrings;
import ed.AppInfo;
import lc.ServiceRegistry;
import mc.ChannelType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Singular as AppActivity.onCreate starts it (start()), with callbacks, and the revenue handed to "pl_singular".
 */
@RunWith(RobolectricTestRunner.class)
public class SingularAnalyticsTest {
    /**
     * App-config keys. Removing KEY stops initialisation, and setting OAID to 1 turns on OAID
     * collection.
     */
    private static final String KEY = "8e0f4eb8ca2950b65b3fc163e489bf96";
    private static final String OAID = "b1fa2a95210849178e4088e4880348cb";

    /** Install-stage and network reports as "channel:value". */
    private final List<String> reports = new ArrayList<>();
    /**
     * Receive whatever link and attribution objects startWithCallbacks forwards, in arrival order.
     */
    private final List<Object> links = new ArrayList<>();
    private final List<Object> attributions = new ArrayList<>();

    @Before
    public void setUp() {
        // Singular.config is static and outlives a test, so it is cleared to let each test see
        // only its own start().
        Singular.config = null;
        for (ChannelType ch : Arrays.asList(ChannelType.FirebaseEvent, ChannelType.DataTower, ChannelType.ShuShuEvent)) {
            ServiceRegistry.getChannelManager().addListener(ch, e -> {
                // Keeps only the two event actions that carry the install stage and the network,
                // recording the first value of their bundle.
                if (e.mEventAction.equals("3c28f6b4abda5e51d0b9fa67252bf0c5") || e.mEventAction.equals("51bfc7776d6c835301cad87993aa2eca")) {
                    reports.add(ch + ":" + ((PLBundle) e.getObject(0)).values().iterator().next());
                }
            });
        }
        // Builds the app's activity, which loads the app config that start() reads.
        Robolectric.buildActivity(BaseAppActivity.class).setup();
    }

    @Test
    public void startInitialisesSingularFromTheConfig() {
        SingularAnalytics.start();
        // The key and secret come from the app config loaded during setUp. The app version becomes
        // a global property, and with no OAID flag set, OAID is not collected.
        assertEquals("singular-key singular-secret", Singular.config.apiKey + " " + Singular.config.secret);
        assertEquals(AppInfo.getVersionName(), Singular.config.globalProperties.get("app_version"));
        assertFalse(Singular.config.collectOAID);
        assertNull(Singular.config.deviceAttributionHandler);

        // This is the live config object, so the edits below change what the next start() reads.
        JSONObject appConfig = ServiceRegistry.getAppConfig().getConfig();
        appConfig.put(OAID, 1);
        SingularAnalytics.start();
        assertTrue(Singular.config.collectOAID);
        // Without the key Singular is not initialised.
        Singular.config = null;
        appConfig.remove(KEY);
        SingularAnalytics.start();
        assertNull(Singular.config);
    }

    @Test
    public void attributionFromANetworkMovesTheStageFromAToC() {
        // "dt-7" is stored as the global property "dt_id". Passing null is also accepted, as the
        // next test shows.
        SingularAnalytics.startWithCallbacks("dt-7", links::add, attributions::add);
        assertEquals("dt-7", Singular.config.globalProperties.get("dt_id"));
        // Starting already reported stage A on all three channels. "Organic" is reported on
        // DataTower and ShuShuEvent only and leaves the stage at A. "Ads" then moves it to C on
        // all three before being reported on the same two channels.
        Singular.deliverAttribution(Collections.singletonMap("network", "Organic"));
        Singular.deliverAttribution(Collections.singletonMap("network", "Ads"));
        assertEquals(Arrays.asList("FirebaseEvent:A", "DataTower:A", "ShuShuEvent:A", "DataTower:Organic",
                "ShuShuEvent:Organic", "FirebaseEvent:C", "DataTower:C", "ShuShuEvent:C", "DataTower:Ads",
                "ShuShuEvent:Ads"), reports);
        // Both attributions reach the consumer, whether or not they changed the stage.
        assertEquals(2, attributions.size());
    }

    @Test
    public void resolvedLinkReachesTheCallbackAndStageB() {
        SingularAnalytics.startWithCallbacks(null, links::add, attributions::add);
        // Drops the stage A reports that start produced, so only what the link causes is checked.
        reports.clear();
        Singular.deliverLink(new SingularLinkParams("game://level/3", "promo", true));
        PLDeepLinkData link = (PLDeepLinkData) links.get(0);
        // The link's URL, passthrough and deferred flag are copied into PLDeepLinkData.
        assertEquals("game://level/3 promo true", link.mDeeplink + " " + link.mPassthrough + " " + link.mIsDeferred);
        // Once B is stored a network no longer moves the stage.
        Singular.deliverAttribution(Collections.singletonMap("network", "Ads"));
        assertEquals(Arrays.asList("FirebaseEvent:B", "DataTower:B", "ShuShuEvent:B", "DataTower:Ads",
                "ShuShuEvent:Ads"), reports);
    }

    @Test
    public void adRevenueFollowsTheRemoteRateOrThresholdAndPurchasesGoToRevenue() throws Exception {
        SingularAnalytics.start();
        // These static recorders keep entries from earlier tests and starts.
        Singular.adRevenues.clear();
        Singular.revenues.clear();
        AdapterEntry singular = ServiceRegistry.getPluginManager().getAdapterEntry("pl_singular");
        // JSON fragments under the encoded remote keys. The rate fragment ends with a comma so the
        // two can be joined into one object.
        String rate = "\"" + EncodedStrings.REVENUE_RATE + "\":0.8,";
        String threshold = "\"" + EncodedStrings.REVENUE_THRESHOLD + "\":5";
        // No remote config is set yet, so 0.01 is sent unchanged.
        singular.trackAdRevenue(adRevenue(0.01));
        remoteRevenueConfig("{" + rate + threshold + "}");
        // Rate 0.8 applies: 0.01 × 0.8 = 0.008 is sent.
        singular.trackAdRevenue(adRevenue(0.01));
        remoteRevenueConfig("{" + threshold + "}");
        // With only the threshold set, 0.004 is not sent and 0.006 is sent unscaled. That gives
        // three entries in all.
        singular.trackAdRevenue(adRevenue(0.004));
        singular.trackAdRevenue(adRevenue(0.006));
        double[] expected = {0.01, 0.008, 0.006};
        assertEquals(expected.length, Singular.adRevenues.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], new org.json.JSONObject(Singular.adRevenues.get(i)).getDouble("ad_revenue"), 1e-9);
        }
        // Purchases bypass the rate and threshold and are recorded as "currency amount". A null
        // third argument is accepted.
        singular.trackRevenue("USD", 1.99, null);
        assertEquals(Arrays.asList("USD 1.99"), Singular.revenues);
    }

    private static PLAdRevenueData adRevenue(double revenue) {
        PLAdRevenueData data = PLAdRevenueData.Create();
        data.eventType = "AdRevenue";
        data.adPlatform = "AppLovin";
        data.currency = "USD";
        data.revenue = revenue;
        return data;
    }

    /** A new remote value; the parsed config is kept once read, so it is dropped here. */
    private static void remoteRevenueConfig(String json) {
        // The value is set as a remote default for the config key. Clearing cachedConfig on the
        // singleton makes the next revenue call parse it again.
        FirebaseAdapter.setDefaults(Collections.singletonMap(EncodedStrings.REVENUE_CONFIG, json));
        SingularAnalytics.getInstance().cachedConfig = null;
    }
}
