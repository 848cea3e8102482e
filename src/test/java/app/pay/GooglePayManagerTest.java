/*
 * Tests GooglePayManager against billing-client test hooks that seed products, the next purchase,
 * owned purchases and connection state. PLJniService.toPay(id, mode) starts a purchase. A
 * processed purchase is checked by order id, stored, consumed or acknowledged, reported as revenue
 * and as an event, and finally handed to the PayCallback. The manager, registry entries and
 * billing hooks are static and shared, so @Before clears them for every test. Reconnects are
 * posted on the shared handler as message 6602 every 2 s, and background ads come back 1 s after a
 * failed purchase.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.pl.activity.PLActivityDelegate;
import com.pl.adapter.AdapterManager;
import com.pl.jni.PLJniService;
import com.pl.pay.PLPayData;
import com.pl.pay.PLPayList;
import com.unity3d.player.UnityPlayer;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;
import com.valletro.legends.multiplayer.game.MyApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adapter.AdapterEntry;
import app.constants.CallResult;
import ed.Analytics;
import events.EventReporter;
import lc.ServiceRegistry;
import mc.ChannelType;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Purchases on the app's chain against the unpaid billing stand-in; a test seeds what the store
 * offers and what the user buys or owns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GooglePayManagerTest {

    static final String REFRESH = "c30b867cd31f24d141825a2cae77570a";  // custom method: report subscriptions

    /** The app's pay callback (as AppActivity's), recording what it hands to the game. */
    final List<String> game = new ArrayList<>();
    /**
     * Turns each callback into one line in game for exact-order assertions, and also passes it on
     * to EventReporter.
     */
    final PayCallback callback = new PayCallback() {
        @Override
        public void onPayList(PLPayList list) {
            // Writes the list type, then each product's id, formatted price, micros and currency.
            // For example, gems_100 gives "gems_100 $0.99 990000 USD".
            StringBuilder sb = new StringBuilder("list " + list.mType);
            list.mValue.forEach(d -> sb.append(' ').append(d.mProductId).append(' ').append(d.mPrice)
                    .append(' ').append(d.mPriceAmountMicros).append(' ').append(d.mPriceCurrencyCode));
            game.add(sb.toString());
            EventReporter.reportPayList(list);
        }

        @Override
        public void onPaySuccess(PLPayData data) {
            game.add("success " + data.mProductId + " " + status(data.mStatus));
            EventReporter.reportPaySuccess(data);
        }

        @Override
        public void onPayFailed(PLPayData data) {
            game.add("failed " + data.mProductId + " " + status(data.mStatus));
            EventReporter.reportPayFailed(data);
        }
    };
    ActivityController<BaseAppActivity> app;
    GooglePayManager pay;

    /**
     * Maps a status code to its CallResult name so assertions read as names. An unknown code falls
     * back to its number.
     */
    static String status(int code) {
        for (CallResult r : CallResult.values()) {
            if (r.getCode() == code) {
                return r.name();
            }
        }
        return String.valueOf(code);
    }

    /**
     * Formats the price as "$" + micros / 1e6, so 990000 gives "$0.99" and 4990000 gives "$4.99".
     * Subscriptions get one offer with one pricing phase, and in-app products get a one-time
     * offer.
     */
    static ProductDetails details(String id, String type, long micros) throws JSONException {
        String price = "{\"formattedPrice\":\"$" + micros / 1e6 + "\",\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\"}";
        return new ProductDetails("{\"productId\":\"" + id + "\",\"type\":\"" + type + "\"," + ("subs".equals(type)
                ? "\"subscriptionOfferDetails\":[{\"offerIdToken\":\"offer\",\"pricingPhases\":[" + price + "]}]}"
                : "\"oneTimePurchaseOfferDetails\":" + price + "}"));
    }

    /**
     * The token joins product and order id so each purchase is distinct. State 0 marks it
     * purchased and it starts unacknowledged, which lets the tests see the manager acknowledge it.
     */
    static Purchase purchase(String productId, String orderId) throws JSONException {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":1700000000000,"
                + "\"purchaseToken\":\"token-" + productId + orderId + "\",\"purchaseState\":0,\"acknowledged\":false}", "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Opens private fields, so tests can reset singletons and read flags the code does not expose.
     */
    static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void freshProcess() throws Exception {
        // The manager and the registry outlive a test; drop them as a new process would start without them.
        ServiceRegistry.getModules().getAll().remove(GooglePayManager.TAG);
        field(AdapterManager.class, "paymentChannel").set(ServiceRegistry.getModules(), null);
        field(GooglePayManager.class, "instance").set(null, null);
        BillingClient.resetTest();
        // Three products: two in-app, one subscription.
        BillingClient.setTestProducts(details("gems_100", "inapp", 990000), details("remove_ads", "inapp", 2990000),
                details("vip_monthly", "subs", 4990000));
        UnityPlayer.sentMessages.clear();
    }

    /** As AppActivity.onCreate: the activity starts, then the pay manager with the app's callback. */
    void start() {
        // The activity goes first, then init, then the callback, as the app does. idle() lets the
        // connection and the product queries finish, so the lists have arrived once start returns.
        app = Robolectric.buildActivity(BaseAppActivity.class).setup();
        GooglePayManager.init();
        GooglePayManager.setCallback(callback);
        pay = GooglePayManager.getInstance();
        idle();
    }

    boolean backgroundAdsEnabled() throws Exception {
        // Reads the private flag that turns background ads on or off.
        return field(PLActivityDelegate.class, "enabled").getBoolean(ServiceRegistry.activityController());
    }

    /** The store's record of what the user owns, asked through the manager's own client. */
    String owned(String type) {
        List<String> out = new ArrayList<>();
        // Uses the manager's own client so the result reflects what it consumed or acknowledged.
        // The idle below delivers the answer.
        pay.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                (r, list) -> list.forEach(p -> out.add(p.getProducts().get(0) + (p.isAcknowledged() ? " acknowledged" : ""))));
        idle();
        return String.join(", ", out);
    }

    @Test
    public void productListReachesTheGameWithPrices() {
        start();

        // Two lists, both type 1: in-app products in seeded order, then the subscription.
        assertEquals(List.of("list 1 gems_100 $0.99 990000 USD remove_ads $2.99 2990000 USD",
                "list 1 vip_monthly $4.99 4990000 USD"), game);
        // The second message sent to Unity is the subscription list, serialised as a JSON call.
        assertTrue(UnityPlayer.sentMessages.get(1).startsWith("Platform.OnPayList({"));
        assertTrue(UnityPlayer.sentMessages.get(1).contains("vip_monthly"));
    }

    @Test
    public void unpaidPurchaseIsCancelledAndBackgroundAdsReturnASecondLater() throws Exception {
        start();
        game.clear();

        // Id 1 is gems_100. With no purchase seeded the store returns nothing, so the purchase
        // fails as CALL_FAILED.
        PLJniService.toPay(1, 0);
        idle();
        assertEquals(List.of("failed gems_100 CALL_FAILED"), game);
        // Background ads stay off until exactly 1000 ms after the failure.
        assertFalse(backgroundAdsEnabled());
        idleFor(999);
        assertFalse(backgroundAdsEnabled());
        idleFor(1);
        assertTrue(backgroundAdsEnabled());

        // Pay mode 1 buys for index 1 or 2 only; an unknown pay id starts nothing.
        pay.payMode = 1;
        // Only the last call gets a result. Mode 3 buys nothing, and id 9 is unknown.
        PLJniService.toPay(3, 3);
        PLJniService.toPay(9, 1);
        PLJniService.toPay(3, 2);
        idle();
        assertEquals(List.of("failed gems_100 CALL_FAILED", "failed vip_monthly CALL_FAILED"), game);
    }

    @Test
    public void paidPurchasesAreRecordedSettledReportedAndGranted() throws Exception {
        List<String> revenue = new ArrayList<>();
        List<String> bus = new ArrayList<>();
        ServiceRegistry.getModules().register("pl_singular", new AdapterEntry() {
            @Override
            public void trackRevenue(String currency, double amount, Object args) {
                revenue.add(currency + " " + amount);
            }
        });
        // Records every FirebaseEvent action together with its first argument.
        ServiceRegistry.getModules().addListener(ChannelType.FirebaseEvent, e -> bus.add(e.mEventAction + " " + e.getObject(0)));
        start();
        game.clear();

        // Pay id to product: 1 is gems_100, 2 is remove_ads, 3 is vip_monthly.
        String[][] buys = {{"1", "gems_100"}, {"2", "remove_ads"}, {"3", "vip_monthly"}};
        for (int i = 0; i < buys.length; i++) {
            // Order ids end in the loop index, so each is new and keeps the valid "GPA." form with
            // 4-4-4-5 digit groups.
            BillingClient.setTestNextPurchase(purchase(buys[i][1], "GPA.1234-5678-9012-3456" + i));
            PLJniService.toPay(Integer.parseInt(buys[i][0]), 0);
            idle();
        }

        assertEquals(List.of("success gems_100 CALL_SUCCESS", "success remove_ads CALL_SUCCESS",
                "success vip_monthly CALL_SUCCESS"), game);
        assertEquals(List.of("USD 0.99", "USD 2.99", "USD 4.99"), revenue);  // exact, not via float (4.989999771…)
        assertEquals(List.of("reportPurchase gems_100", "reportPurchase remove_ads", "reportPurchase vip_monthly"), bus);
        // Each accepted order id is appended to a JSON array stored under "Set_GPP_Orders".
        assertEquals("[\"GPA.1234-5678-9012-34560\",\"GPA.1234-5678-9012-34561\",\"GPA.1234-5678-9012-34562\"]",
                Analytics.getString("Set_GPP_Orders", ""));
        // The consumable is consumed; the non-consumable and the subscription are acknowledged.
        assertEquals("remove_ads acknowledged", owned("inapp"));
        assertEquals("vip_monthly acknowledged", owned("subs"));

        // The non-consumable is still owned, so buying it again fails as the fourth entry.
        PLJniService.toPay(2, 0);
        idle();
        assertEquals("failed remove_ads CALL_BILLING_ALREADY_OWNED", game.get(3));
    }

    @Test
    public void ownedPurchasesAreRestoredOnConnectAndSubscriptionsReportedRepeatedly() throws Exception {
        // Owned purchases are processed when the client connects. The subscription comes first,
        // then the in-app purchases in seeded order.
        BillingClient.setTestOwnedPurchases("inapp", purchase("gems_100", "GPA.1111-2222-3333-44441"),
                purchase("remove_ads", "GPA.1111-2222-3333-44442"));
        BillingClient.setTestOwnedPurchases("subs", purchase("vip_monthly", "GPA.1111-2222-3333-44443"));
        start();

        assertEquals(List.of("success vip_monthly CALL_SUCCESS", "success gems_100 CALL_SUCCESS",
                "success remove_ads CALL_SUCCESS"), game.subList(0, 3));
        assertEquals("remove_ads acknowledged", owned("inapp"));
        assertEquals("vip_monthly acknowledged", owned("subs"));

        // Every refresh reports the cached subscriptions, not only the first one.
        game.clear();
        PLJniService.customMethod(REFRESH, "");
        PLJniService.customMethod(REFRESH, "");
        // Type 2 marks a subscription report, as opposed to the type 1 product lists.
        assertEquals(List.of("list 2 vip_monthly $4.99 4990000 USD", "list 2 vip_monthly $4.99 4990000 USD"), game);
    }

    @Test
    public void lostConnectionIsRetriedTwoSecondsLaterAndEndsWithTheActivity() {
        start();
        idleFor(3000);  // the start-up schedule has run
        // Kept because the manager nulls its field when the activity is destroyed.
        BillingClient client = pay.billingClient;

        // The lost connection schedules a retry 2000 ms later. The service is available again at
        // once, but the client only becomes ready when that retry runs.
        BillingClient.setTestServiceConnected(false);
        idle();
        BillingClient.setTestServiceConnected(true);
        assertFalse(client.isReady());
        idleFor(1999);
        assertFalse(client.isReady());
        idleFor(1);
        assertTrue(client.isReady());

        // Destroying the activity ends the connection and clears the manager's client.
        app.pause().stop().destroy();
        assertFalse(client.isReady());
        assertNull(pay.billingClient);
    }

    @Test
    public void retriesStopWhenTheReconnectCountIsUsedUp() {
        start();
        idleFor(3000);

        BillingClient.setTestServiceConnected(false);
        idle();
        // reconnectCount 0..6 (<= maxReconnectCount) each schedule one more retry, 2 s apart.
        for (int retry = 0; retry < 7; retry++) {
            // Message 6602 is the pending reconnect on the shared handler.
            assertTrue(ServiceRegistry.getHandler().hasMessages(6602));
            idleFor(2000);
        }
        // The seventh retry schedules nothing more.
        assertFalse(ServiceRegistry.getHandler().hasMessages(6602));
    }

    @Test
    public void orderIdRules() throws Exception {
        start();
        game.clear();

        // The first order is checked like any later one (while none was stored, any id passed); then
        // a valid id, its renewal, the same id again, one without "GPA.", wrong digit groups, and none.
        for (String id : new String[] {"GPA.123-5678-9012-34567", "GPA.1234-5678-9012-34567", "GPA.1234-5678-9012-34567..0",
                "GPA.1234-5678-9012-34567", "1234-5678-9012-34568", "GPA.1234-5678-9012", ""}) {
            // Calls processPurchase directly, so only the order-id check and what follows it run.
            pay.processPurchase(purchase("gems_100", id));
        }
        // The first id fails on its 3-digit group. The renewal suffix passes, and repeating a
        // stored id fails.
        assertEquals(List.of("failed gems_100 CALL_FAILED", "success gems_100 CALL_SUCCESS", "success gems_100 CALL_SUCCESS",
                "failed gems_100 CALL_FAILED", "failed gems_100 CALL_FAILED", "failed gems_100 CALL_FAILED",
                "failed gems_100 CALL_FAILED"), game);
    }
}
