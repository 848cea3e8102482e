// Stand-in for com.android.billingclient.api.BillingResult (Play Billing Library 7.1.1).
package com.android.billingclient.api;

/**
 * Response code and debug message of a billing call.
 */
public final class BillingResult {
    private int responseCode;
    /**
     * Always empty in this stub, while real results can carry a message from the billing service.
     */
    private final String debugMessage = "";

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }

    public static class Builder {
        private int responseCode;

        private Builder() {
        }

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            return result;
        }
    }
}
