// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing Library 7.1.1).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
