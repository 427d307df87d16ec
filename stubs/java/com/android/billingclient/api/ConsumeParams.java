// Stand-in for the Play Billing Library 3.x ConsumeParams: the purchase to consume, by its token.
package com.android.billingclient.api;

public final class ConsumeParams {
    private final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            // A token that was never set gives params with a null token here; the Play Billing
            // Library's build throws IllegalArgumentException instead.
            return new ConsumeParams(purchaseToken);
        }
    }
}
