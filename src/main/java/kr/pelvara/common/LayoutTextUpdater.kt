package kr.pelvara.common

import app.common.DisplayUtils2
import app.event.TickerEvent

internal class LayoutTextUpdater(private val activity: ChattingActivity) : suspend (TickerEvent) -> Unit {
    override suspend fun invoke(text: TickerEvent) {
        // The event value goes through DisplayUtils2.format before reaching the ticker.
        activity.layoutBinding.ticker.setText(DisplayUtils2.format(text.value))
    }
}
