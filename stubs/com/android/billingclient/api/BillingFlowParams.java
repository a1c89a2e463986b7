/*
 * Carries the product and, optionally, the token of the subscription it replaces. Here build()
 * checks nothing, so unset details reach launchBillingFlow as null, whereas Play Billing's build()
 * throws IllegalArgumentException.
 */
package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase-flow parameters: not the real library; the product and, for
 * an upgrade, the purchase token of the subscription it replaces.
 */
public final class BillingFlowParams {
    final SkuDetails skuDetails;
    final String oldSkuPurchaseToken;

    BillingFlowParams(SkuDetails skuDetails, String oldSkuPurchaseToken) {
        this.skuDetails = skuDetails;
        this.oldSkuPurchaseToken = oldSkuPurchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String oldSkuPurchaseToken;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams params) {
            this.oldSkuPurchaseToken = params.oldSkuPurchaseToken;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, oldSkuPurchaseToken);
        }
    }

    public static final class SubscriptionUpdateParams {
        final String oldSkuPurchaseToken;

        SubscriptionUpdateParams(String oldSkuPurchaseToken) {
            this.oldSkuPurchaseToken = oldSkuPurchaseToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String oldSkuPurchaseToken;

            public Builder setOldSkuPurchaseToken(String token) {
                this.oldSkuPurchaseToken = token;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(oldSkuPurchaseToken);
            }
        }
    }
}
