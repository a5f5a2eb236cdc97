/*
 * Loads a native ad for an activity through the Google Mobile Ads AdLoader and keeps the newest
 * result for getAd and isLoaded. When the ad arrives, it is stored and a paid-event listener is
 * attached. Closing the ad starts load again. Each paid event uploads its precision, currency and
 * micro value, tagged as a native ad, through the repository.
 */
package ads

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.common.RepositoryProviderKt.provideRepository
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import ads.AdLoader as AdWrapper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd
import common.install.AppContext
import kotlinx.coroutines.launch
import kr.pelvara.common.ad.AdmobImpressionLevelRevenueRequest

class NativeAdLoader(private val activity: FragmentActivity, private val adUnitResId: Int) : AdWrapper() {
    private var nativeAd: NativeAd? = null

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        // Replaces any earlier ad, so isLoaded stays true from the first successful load onward.
        this.nativeAd = nativeAd
        nativeAd.setOnPaidEventListener { onPaidEvent(it) }
    }

    private fun onPaidEvent(adValue: AdValue) {
        // The upload is tied to the activity's lifecycle scope and is cancelled if the activity is
        // destroyed, while the log below runs at once.
        activity.lifecycleScope.launch {
            provideRepository().uploadAdmobImpressionLevelRevenue(
                AdmobImpressionLevelRevenueRequest(adValue.precisionType, adValue.currencyCode, adValue.valueMicros, "native_ad")
            )
        }
        Log.d("AdmobWrapper", "native: ${adValue.precisionType} ${adValue.currencyCode} ${adValue.valueMicros}")
    }

    override fun getAd() = nativeAd
    override fun isLoaded() = nativeAd != null
    override fun load() {
        // Debug builds use this fixed ad unit id instead of the resource one.
        var adId = if (AppContext.isDebug) {
            "ca-app-pub-3940256099942544/2247696110"
        } else {
            activity.getString(adUnitResId)
        }
        val adLoader =
            AdLoader.Builder(activity, adId)
                .forNativeAd {
                    onNativeAdLoaded(it)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        load()
                    }
                })
                .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }
}
