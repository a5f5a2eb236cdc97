/*
 * A LinearLayout that inflates its own child layout and shows banner ads through a fallback chain.
 * setAdOrder turns source names into BannerAd wrappers, links each to its successor and loads the
 * first. When a load moves on, the next ad is bound, and a failure goes to the listener if one is
 * set. Child views are found once and then cached by id.
 */
package kr.pelvara.common.ad.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import banner.BannerAd;
import app.ad.banner.BannerAdWrapper;
import app.chatting.LayoutIds;
import app.chatting.ViewIds;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdView extends LinearLayout {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private AdListener listener;

    public interface AdListener {
        void onAdFailed();
    }

    public AdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }

    /**
     * Only "admob" maps to a provider, and any other name returns null so setAdOrder drops it. The
     * wrapper takes the cached admob child, and the null check throws if that view cannot be
     * found.
     */
    private final BannerAd createAdProvider(String adSource) {
        if (Intrinsics.areEqual(adSource, "admob")) {
            com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findCachedView(ViewIds.admobView);
            Intrinsics.checkNotNullExpressionValue(adView, "admobView");
            return new BannerAdWrapper(adView);
        }
        return null;
    }

    /**
     * Recursion ends when a null ad arrives, which is the end of the chain. OnFailed reads the
     * listener when it runs, so a listener set after loading still receives the failure. OnNext
     * binds ad.getNext(), so loading moves one step down the chain.
     */
    private final void bindAd(BannerAd ad) {
        if (ad != null) {
            final class OnFailed extends Lambda implements Function0 {
                OnFailed() {
                    super(0);
                }

                public final void run() {
                    AdListener adListener = AdView.this.listener;
                    if (adListener != null) {
                        adListener.onAdFailed();
                    }
                }

                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }
            }
            final class OnNext extends Lambda implements Function0 {
                OnNext() {
                    super(0);
                }

                public final void run() {
                    bindAd(ad.getNext());
                }

                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }
            }
            ad.load(new OnFailed(), new OnNext());
        }
    }

    public final void setAdOrder(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "adOrder");
        List<BannerAd> adList = new ArrayList<>();
        for (String adSource : list) {
            BannerAd createAdProvider = createAdProvider(adSource);
            if (createAdProvider != null) {
                adList.add(createAdProvider);
            }
        }
        // Link every ad to the one after it, then start with the first
        int i = 0;
        for (BannerAd ad : adList) {
            int next = i + 1;
            // This is reached only if the counter overflows past Integer.MAX_VALUE items, and it
            // then throws instead of using a negative index.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // getOrNull returns null past the end, so the last ad gets a null next. For example,
            // ["admob", "other"] yields a single ad whose next is null.
            ad.setNext(CollectionsKt.getOrNull(adList, next));
            i = next;
        }
        // If no name matched a known source, the list is empty and null is bound, so nothing
        // loads.
        bindAd(CollectionsKt.firstOrNull(adList));
    }

    public final AdListener getListener() {
        return this.listener;
    }

    public final void setListener(AdListener adListener) {
        Intrinsics.checkNotNullParameter(adListener, "listener");
        this.listener = adListener;
    }

    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        // On a cache miss the view is looked up and stored. A null result is not cached, so later
        // calls search again.
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(Integer.valueOf(id), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated with this view as its parent, so its children become children of
        // AdView and findViewById can reach them.
        LayoutInflater.from(getContext()).inflate(LayoutIds.adView, this);
    }
}
