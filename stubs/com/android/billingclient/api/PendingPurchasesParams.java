// Stand-in for com.android.billingclient.api.PendingPurchasesParams (Play Billing Library 7.1.1).
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    boolean oneTimeProducts;

    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProducts;

        private Builder() {
        }

        public Builder enableOneTimeProducts() {
            this.oneTimeProducts = true;
            return this;
        }

        /**
         * Builds without enableOneTimeProducts here; the real builder throws.
         */
        public PendingPurchasesParams build() {
            PendingPurchasesParams params = new PendingPurchasesParams();
            params.oneTimeProducts = oneTimeProducts;
            return params;
        }
    }
}
