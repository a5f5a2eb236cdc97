// Stand-in for the Google Play Billing Library's SkuDetails (not served here): a product's id, type
// and formatted price, made by the BillingClient stand-in for an id the app asked about. There is no
// Play Console catalogue here: the price is the one a test set, else empty.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;

    SkuDetails(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    @NonNull
    public String getSku() {
        return sku;
    }

    @NonNull
    public String getType() {
        return type;
    }

    @NonNull
    public String getPrice() {
        return price;
    }
}
