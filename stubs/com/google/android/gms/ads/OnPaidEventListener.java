// Stand-in for the Google Mobile Ads SDK (not served here): told the value of each paid
// impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
