/*
 * Reacts to a failed banner ad load by setting the chat screen's adView to visible, as an
 * AdView.AdListener bound to one ChattingActivity.
 */
package kr.pelvara.common

import android.view.View
import kr.pelvara.common.ad.banner.AdView

class BannerListener internal constructor(private val activity: ChattingActivity) : AdView.AdListener {
    override fun onAdFailed() {
        activity.layoutBinding.adView.setVisibility(View.VISIBLE)
    }
}
