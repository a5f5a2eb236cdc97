package kr.pelvara.common.room

import app.common.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EnterSendFilterCollector(private val collector: FlowCollector<CharSequence?>) : FlowCollector<CharSequence?> {

    override suspend fun emit(text: CharSequence?) {
        // Passes text on only when the send-by-enter setting is enabled
        if (Preferences.getBoolean("send.by.enter", false))
            collector.emit(text)
    }
}
