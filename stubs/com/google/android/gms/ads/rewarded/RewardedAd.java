// Stand-in for the Google Mobile Ads SDK (not served here): a placeholder rewarded ad, loaded
// without a network; show() reports shown, the paid event and the reward, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * show() runs every event in one posted main-thread task, so dismissal follows the reward at once,
 * with no user action between.
 */
public class RewardedAd {
    /**
     * Every show grants 1 of type "reward", unlike the real SDK, where the ad unit's settings give
     * the amount and type.
     */
    private final RewardItem rewardItem = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    // No verification server is called here.
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            if (onPaidEventListener != null) {
                // Precision 0 is unknown: the placeholder earns nothing.
                onPaidEventListener.onPaidEvent(new AdValue(0, "USD", 0));
            }
            listener.onUserEarnedReward(rewardItem);
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
