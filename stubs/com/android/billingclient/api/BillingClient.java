// Stand-in for com.android.billingclient.api.BillingClient (Play Billing Library 7.1.1).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of a local, unpaid store: it connects, offers no products, owns no purchases, and every
 * billing flow ends with the user cancelling. Only the static test hooks below change that, and
 * only a test calls them.
 */
public abstract class BillingClient {

    // The store every client talks to.
    static final List<ProductDetails> catalogue = new ArrayList<>();
    static final Map<String, List<Purchase>> owned = new HashMap<>();
    static final List<BillingClientImpl> clients = new ArrayList<>();
    static Purchase nextPurchase;
    static boolean serviceConnected = true;

    /**
     * The context is ignored here; the real builder keeps it to reach the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener);

    static List<Purchase> ownedOf(String productType) {
        return owned.computeIfAbsent(productType, k -> new ArrayList<>());
    }

    /**
     * Test hook: the products the store offers.
     */
    public static void setTestProducts(ProductDetails... products) {
        catalogue.clear();
        catalogue.addAll(Arrays.asList(products));
    }

    /**
     * Test hook: the purchases of one product type ("inapp" or "subs") the user already owns.
     */
    public static void setTestOwnedPurchases(String productType, Purchase... purchases) {
        ownedOf(productType).clear();
        ownedOf(productType).addAll(Arrays.asList(purchases));
    }

    /**
     * Test hook: the purchase the next billing flow completes with. Without one the user cancels.
     */
    public static void setTestNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /**
     * Test hook: false drops every open connection and every later one as soon as it is made;
     * true lets connections through again.
     */
    public static void setTestServiceConnected(boolean connected) {
        serviceConnected = connected;
        if (!connected) {
            for (BillingClientImpl client : clients) {
                client.drop();
            }
        }
    }

    /**
     * Test hook: back to the unpaid store (no products, no purchases, service up).
     */
    public static void resetTest() {
        catalogue.clear();
        owned.clear();
        clients.clear();
        nextPurchase = null;
        serviceConnected = true;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The argument is ignored and not recorded.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams pendingPurchasesParams) {
            return this;
        }

        /**
         * Builds with no listener and without pending purchases enabled, cases where the Play
         * Billing builder throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClientImpl(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
