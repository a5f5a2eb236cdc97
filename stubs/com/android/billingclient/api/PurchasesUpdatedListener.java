// Stand-in for the Google Play Billing Library's PurchasesUpdatedListener (not served here): hears
// how a billing flow of the BillingClient stand-in ended.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
