// Stand-in for the Google Mobile Ads SDK (not served here): the error of a failed load. The
// placeholder ads always load, so the stand-ins never make one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
