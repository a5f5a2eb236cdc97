// Stand-in for the Google Mobile Ads SDK (not served here): told the outcome of loading a
// full-screen ad; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
