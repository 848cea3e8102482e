// Stand-in for the client that the Play Billing Library's (7.1.1) BillingClient.Builder builds.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Works against the store held in BillingClient. Every answer is posted to the main looper, as the
 * real library delivers its callbacks on the main thread.
 */
final class BillingClientImpl extends BillingClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
        clients.add(this);
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private static Purchase findByToken(List<Purchase> purchases, String purchaseToken) {
        for (Purchase p : purchases) {
            if (p.getPurchaseToken().equals(purchaseToken)) {
                return p;
            }
        }
        return null;
    }

    /**
     * The service connection is lost: the client is no longer ready and its state listener hears of it.
     */
    void drop() {
        if (ready) {
            ready = false;
            BillingClientStateListener listener = stateListener;
            mainHandler.post(listener::onBillingServiceDisconnected);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        mainHandler.post(() -> {
            if (serviceConnected) {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            } else {
                listener.onBillingServiceDisconnected();
            }
        });
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (ProductDetails details : catalogue) {
                    if (details.getProductId().equals(product.productId) && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
        }
        BillingResult r = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        mainHandler.post(() -> listener.onProductDetailsResponse(r, found));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = ready ? new ArrayList<>(ownedOf(params.productType)) : new ArrayList<>();
        BillingResult r = result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(r, found));
    }

    /**
     * An owned product cannot be bought again; otherwise the flow completes with the purchase a test
     * set, which the user then owns, or the user cancels.
     */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // Only the first product is read, and the activity and any offer token are ignored: no
        // purchase screen is shown, whereas the real client opens the Google Play purchase UI in
        // the given activity.
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        List<Purchase> ownedOfType = ownedOf(details.getProductType());
        boolean alreadyOwned = false;
        for (Purchase p : ownedOfType) {
            alreadyOwned |= p.getProducts().contains(details.getProductId());
        }
        BillingResult r;
        List<Purchase> purchases = null;
        if (alreadyOwned) {
            r = result(BillingResponseCode.ITEM_ALREADY_OWNED);
        } else if (nextPurchase != null) {
            purchases = Collections.singletonList(nextPurchase);
            ownedOfType.add(nextPurchase);
            nextPurchase = null;
            r = result(BillingResponseCode.OK);
        } else {
            r = result(BillingResponseCode.USER_CANCELED);
        }
        List<Purchase> delivered = purchases;
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(r, delivered));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        for (List<Purchase> purchases : ready ? owned.values() : Collections.<List<Purchase>>emptyList()) {
            Purchase p = findByToken(purchases, params.purchaseToken);
            if (p != null) {
                try {
                    JSONObject json = new JSONObject(p.getOriginalJson());
                    json.put("acknowledged", true);
                    purchases.set(purchases.indexOf(p), new Purchase(json.toString(), p.signature));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                code = BillingResponseCode.OK;
            }
        }
        BillingResult r = result(code);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(r));
    }

    @Override
    public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener) {
        int code = ready ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.SERVICE_DISCONNECTED;
        for (List<Purchase> purchases : ready ? owned.values() : Collections.<List<Purchase>>emptyList()) {
            if (purchases.remove(findByToken(purchases, consumeParams.purchaseToken))) {
                code = BillingResponseCode.OK;
            }
        }
        BillingResult r = result(code);
        mainHandler.post(() -> listener.onConsumeResponse(r, consumeParams.purchaseToken));
    }
}
