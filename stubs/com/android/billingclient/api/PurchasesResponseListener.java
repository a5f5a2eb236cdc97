// Stand-in for the Google Play Billing Library's PurchasesResponseListener (not served here): gets
// the owned purchases from the BillingClient stand-in's state.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
