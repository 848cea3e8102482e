/*
 * Receives a product details answer for one product type and passes it to the manager. OK results
 * go to onProductDetailsLoaded with the stored type, and others are logged as a Query failure.
 */
package app.pay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import fd.Logger;

import java.util.List;

class ProductDetailsListener implements ProductDetailsResponseListener {
    final GooglePayManager manager;
    final String productType;

    ProductDetailsListener(GooglePayManager manager, String productType) {
        this.manager = manager;
        this.productType = productType;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List sl) {
        if (Logger.isDebug()) {
            Logger.info(GooglePayManager.TAG, "New query results:", billingResult.toString());
        }
        // The stored productType decides whether applyPriceDetails reads subscription or one-time
        // pricing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.onProductDetailsLoaded(productType, sl);
        } else {
            manager.logPurchaseFailure(GooglePayManager.PurchaseOperation.Query, billingResult);
        }
    }
}
