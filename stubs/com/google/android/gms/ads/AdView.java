// Stand-in for the Google Mobile Ads SDK (not served here): a banner that loads a plain grey
// placeholder with the word "Ad" instead of fetching an ad, and reports it loaded; its paid-event
// listener is told the impression (worth nothing) when it shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            int height = Math.round(50 * getResources().getDisplayMetrics().density);
            removeAllViews();
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            if (onPaidEventListener != null) {
                // Precision 0 is unknown: the placeholder earns nothing.
                onPaidEventListener.onPaidEvent(new AdValue(0, "USD", 0));
            }
        });
    }
}
