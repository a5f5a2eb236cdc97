package app.ad.interstitial

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.R
import app.common.RepositoryProviderKt.provideRepository
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import common.install.AppContext
import kotlinx.coroutines.launch
import kr.pelvara.common.ad.AdmobImpressionLevelRevenueRequest

/**
 * The full-screen ad shown between random matches: every [everyN]th match, once an ad has loaded.
 * An ad is shown once; the next one loads as soon as it is dismissed.
 */
class InterstitialAdHelper(private val activity: FragmentActivity) {
    private var interstitialAd: InterstitialAd? = null
    private var adOrder: List<String> = emptyList()
    private var everyN = 0

    /**
     * Loads an ad from the first network in [adOrder] that serves interstitials (only "admob"
     * does) and keeps [everyN], the match interval; 0 or less shows none.
     */
    fun load(adOrder: List<String>, everyN: Int) {
        this.adOrder = adOrder
        this.everyN = everyN
        loadNext()
    }

    private fun loadNext() {
        if ("admob" !in adOrder) return
        // Debug builds use Google's fixed test unit, as the native ads do.
        val adId = if (AppContext.isDebug) {
            "ca-app-pub-3940256099942544/1033173712"
        } else {
            activity.getString(R.string.admob_interstitial_unit_id)
        }
        InterstitialAd.load(activity, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.setOnPaidEventListener { adValue ->
                    activity.lifecycleScope.launch {
                        provideRepository().uploadAdmobImpressionLevelRevenue(
                            AdmobImpressionLevelRevenueRequest(adValue.precisionType, adValue.currencyCode, adValue.valueMicros, "interstitial_ad")
                        )
                    }
                }
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("AdmobWrapper", "interstitial failed: ${adError.code} ${adError.message}")
                interstitialAd = null
            }
        })
    }

    /** True when [count], the matches so far, is a multiple of the interval and an ad is ready. */
    fun shouldShow(count: Int): Boolean =
        everyN > 0 && count > 0 && count % everyN == 0 && interstitialAd != null

    /**
     * Shows the loaded ad and calls [onDone] once it is closed or could not show; with no ad,
     * calls [onDone] at once.
     */
    fun show(onDone: () -> Unit) {
        val ad = interstitialAd ?: return onDone()
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadNext()
                onDone()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                loadNext()
                onDone()
            }
        })
        ad.show(activity)
    }
}
