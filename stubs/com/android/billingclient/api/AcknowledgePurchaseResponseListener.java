// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play Billing Library 7.1.1).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
