// Stand-in for the Google Play Billing Library's ConsumeResponseListener (not served here): told
// whether the BillingClient stand-in consumed the purchase with that token.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface ConsumeResponseListener {
    void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
