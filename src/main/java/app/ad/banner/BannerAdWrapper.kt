package app.ad.banner

import android.util.Log
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.RepositoryProviderKt.provideRepository
import banner.BannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.launch
import kr.pelvara.common.ad.AdmobImpressionLevelRevenueRequest

/**
 * The AdMob banner as a link of the banner chain: it loads into [adView], which shows only once a
 * banner has arrived, and uploads the revenue of each paid impression as "banner_ad".
 */
class BannerAdWrapper(private val adView: AdView) : BannerAd() {
    override fun load(onFailed: () -> Unit, onNext: () -> Unit) {
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("AdmobWrapper", "banner failed: ${adError.code} ${adError.message}")
                adView.visibility = View.GONE
                onFailed()
                onNext()
            }
        })
        adView.setOnPaidEventListener { adValue ->
            // The upload runs in the screen's lifecycle scope, so it is dropped with the screen.
            adView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                provideRepository().uploadAdmobImpressionLevelRevenue(
                    AdmobImpressionLevelRevenueRequest(adValue.precisionType, adValue.currencyCode, adValue.valueMicros, "banner_ad")
                )
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }
}
