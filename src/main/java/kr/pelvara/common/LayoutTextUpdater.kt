package kr.pelvara.common

import app.common.DisplayUtils as DisplayUtils2
import app.events.PointUpdateEvent as TickerEvent

internal class LayoutTextUpdater(private val activity: ChattingActivity) : suspend (TickerEvent) -> Unit {
    override suspend fun invoke(text: TickerEvent) {
        // The event value goes through DisplayUtils2.format before reaching the ticker.
        activity.layoutBinding.ticker.setText(DisplayUtils2.formatNumber(text.point))
    }
}
