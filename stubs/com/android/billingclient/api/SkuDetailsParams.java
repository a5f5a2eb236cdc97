// Stand-in for the Google Play Billing Library's SkuDetailsParams (not served here): the product
// type and ids a product query of the BillingClient stand-in asks for.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a product query's type and ids; build() throws when either is missing, and setSkusList
 * copies the list, so later edits to the caller's list don't reach it.
 */
public final class SkuDetailsParams {
    private final String skuType;
    private final List<String> skus;

    private SkuDetailsParams(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    public String getSkuType() {
        return skuType;
    }

    @NonNull
    public List<String> getSkusList() {
        return skus;
    }

    public static final class Builder {
        private String skuType;
        private List<String> skus;

        private Builder() {
        }

        @NonNull
        public Builder setType(@NonNull String type) {
            this.skuType = type;
            return this;
        }

        @NonNull
        public Builder setSkusList(@NonNull List<String> skusList) {
            this.skus = new ArrayList<>(skusList);
            return this;
        }

        @NonNull
        public SkuDetailsParams build() {
            if (skuType == null) throw new IllegalArgumentException("A product type is required");
            if (skus == null) throw new IllegalArgumentException("A product id list is required");
            return new SkuDetailsParams(skuType, skus);
        }
    }
}
