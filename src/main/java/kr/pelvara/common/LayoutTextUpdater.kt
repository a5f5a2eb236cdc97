package kr.pelvara.common

import app.common.DisplayUtils
import app.events.PointUpdateEvent

internal class LayoutTextUpdater(private val activity: ChattingActivity) : suspend (PointUpdateEvent) -> Unit {
    override suspend fun invoke(event: PointUpdateEvent) {
        // The event value goes through DisplayUtils.formatNumber before reaching the ticker.
        activity.layoutBinding.ticker.setText(DisplayUtils.formatNumber(event.point))
    }
}
