/*
 * Follows start-up over time. Right after setup, the asset config, the Firebase adapter, the
 * remote-config message and Singular are in place. By 1000 ms, billing has sent the $0.99
 * catalogue to the game and the adapters are loaded. By 3000 ms, exactly five adapters are
 * registered.
 */
package com.valletro.legends.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.singular.sdk.Singular;

import java.util.Arrays;
import java.util.TreeSet;

import lc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {
    /**
     * The catalogue must be set before super.startApp builds the activity, because billing reads
     * it while the app starts.
     */
    @Override
    public void startApp() throws Exception {
        BillingClient.setTestProducts(new ProductDetails("{\"productId\":\"gems_100\",\"type\":\"inapp\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"}}"));
        super.startApp();
    }

    @Test
    public void startLoadsConfigRegistersServicesAndStartsModulesOnSchedule() {
        assertNotNull("asset config loaded before the SDK", ServiceRegistry.getConfig().getConfig());
        assertNotNull(ServiceRegistry.adapters().get("pl_firebase"));
        assertTrue(sent("OnRemoteConfig").contains("\"mSource\":1"));
        assertNotNull("Singular started", Singular.config);
        idle(1000);
        assertTrue("billing's product list reaches the game", sent("OnPayList").contains("\"mPrice\":\"$0.99\""));
        assertTrue(ServiceRegistry.adapters().isLoaded());
        idle(2000);
        // Both sides become TreeSets, so the comparison ignores order and a failure message lists
        // the keys sorted.
        assertEquals(new TreeSet<>(Arrays.asList("pl_firebase", "pl_firebase_performance", "pl_google_pay", "pl_google_play_core",
                "pl_singular")), new TreeSet<>(ServiceRegistry.adapters().getAll().keySet()));
    }
}
