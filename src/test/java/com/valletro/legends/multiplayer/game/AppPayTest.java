/*
 * Pays for gems_100 from the game twice. The first call runs before any purchase is queued and
 * must yield OnPayFailed; the second runs with one queued and must yield OnPaySuccess with the
 * catalogue price, plus a revenue entry. startApp is overridden so that the catalogue exists
 * before the activity starts.
 */
package com.valletro.legends.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.pl.jni.PLJniService;
import com.singular.sdk.Singular;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPayTest extends AppTestBase {
    @Override
    public void startApp() throws Exception {
        BillingClient.setTestProducts(new ProductDetails("{\"productId\":\"gems_100\",\"type\":\"inapp\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$1.99\",\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"USD\"}}"));
        super.startApp();
    }

    @Test
    public void purchaseFromTheGameFailsUnpaidAndReportsTheStorePriceWhenPaid() throws Exception {
        idle(1000);
        PLJniService.toPay(1, 0);
        idle(100);
        assertTrue(sent("OnPayFailed").contains("\"mProductId\":\"gems_100\""));

        idle(2400);  // the start-up schedule has run
        // Until a purchase is queued, every billing flow ends cancelled, which is what made the
        // first call fail.
        BillingClient.setTestNextPurchase(new Purchase("{\"orderId\":\"GPA.1234-5678-9012-34567\",\"productId\":\"gems_100\","
                + "\"purchaseTime\":1700000000000,\"purchaseToken\":\"token\",\"purchaseState\":0,\"acknowledged\":false}", ""));
        PLJniService.toPay(1, 0);
        idle(100);
        String success = sent("OnPaySuccess");
        assertTrue(success, success.contains("\"mPriceAmountMicros\":1990000") && success.contains("\"mPriceCurrencyCode\":\"USD\""));
        // The revenue is sent as currency code plus decimal price: 1990000 micros / 1,000,000
        // gives 1.99.
        assertEquals(List.of("USD 1.99"), Singular.revenues);
    }
}
