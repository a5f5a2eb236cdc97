// Stand-in for the Google Mobile Ads SDK (not served here): the data a rewarded ad passes to
// server-side verification. No verification server is called here, so the data is not kept.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    private ServerSideVerificationOptions() {
    }

    public static class Builder {
        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
