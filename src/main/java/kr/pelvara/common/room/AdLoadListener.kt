/*
 * Reacts to a failed ad load by making the room activity's ad view visible.
 */
package kr.pelvara.common.room

import android.view.View
import app.chatting.ViewIds
import kr.pelvara.common.ad.banner.AdView

class AdLoadListener(private val activity: RoomActivity) : AdView.AdListener {

    override fun onAdFailed() {
        activity.findViewById<AdView>(ViewIds.adView).visibility = View.VISIBLE
    }
}
