// Stand-in for the Google Play Billing Library's AcknowledgePurchaseResponseListener (not served
// here): told whether the BillingClient stand-in acknowledged the purchase.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
