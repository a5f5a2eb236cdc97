// Stand-in for the Google Mobile Ads SDK (not served here): a native ad that carries plain
// placeholder texts. No ad view records its impression here, so a paid-event listener is told
// the paid event (worth nothing) as soon as it is set.
package com.google.android.gms.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;

    public NativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        // Precision 0 is unknown: the placeholder earns nothing.
        new Handler(Looper.getMainLooper()).post(() -> listener.onPaidEvent(new AdValue(0, "USD", 0)));
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
