// Stand-in for the Google Play Billing Library's BillingClientStateListener (not served here):
// told by the BillingClient stand-in when its connection is set up.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    void onBillingServiceDisconnected();
}
