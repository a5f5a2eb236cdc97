// Stand-in for the Google Play Billing Library's BillingFlowParams (not served here): the product a
// billing flow of the BillingClient stand-in is for. The obfuscated account and profile ids are
// taken and dropped: there is no store account here to tie them to.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class BillingFlowParams {
    private final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        @NonNull
        public Builder setSkuDetails(@NonNull SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        @NonNull
        public Builder setObfuscatedAccountId(@NonNull String obfuscatedAccountId) {
            return this;
        }

        @NonNull
        public Builder setObfuscatedProfileId(@NonNull String obfuscatedProfileId) {
            return this;
        }

        @NonNull
        public BillingFlowParams build() {
            if (skuDetails == null) throw new IllegalArgumentException("SkuDetails are required");
            return new BillingFlowParams(skuDetails);
        }
    }
}
