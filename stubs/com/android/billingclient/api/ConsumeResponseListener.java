// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play Billing Library 7.1.1).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
