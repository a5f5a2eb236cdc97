// Stand-in for the Google Play Billing Library's SkuDetailsResponseListener (not served here): gets
// the product details the BillingClient stand-in made for the ids asked.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList);
}
