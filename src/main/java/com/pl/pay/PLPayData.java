/*
 * Carries one product or purchase from the pay channel to PayCallback, which routes on mStatus.
 */
package com.pl.pay;

import com.pl.model.PLModelBase;

/**
 * One product or purchase. mType 1 is consumable; mPayType 1 is in-app and 2 a subscription;
 * mStatus holds a CallResult code.
 */
public class PLPayData extends PLModelBase {
    public int mPayId;
    public int mType;
    public int mPayType;
    public String mProductId;
    public long mPurchaseTime;
    public int mStatus;
    public String mOrderId;
    public int mQuantity;
    /**
     * The price in millionths of the currency unit, so 1990000 means 1.99.
     */
    public long mPriceAmountMicros;
    public String mPriceCurrencyCode;
    public String mPrice;
}
