package kr.pelvara.common

import app.common.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EnterKeyFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    // Passes values on only while sending by Enter is enabled
    override suspend fun emit(value: T) {
        // Read on every emit, so toggling takes effect immediately; defaults to off.
        if (Preferences.getBoolean("send.by.enter", false)) {
            collector.emit(value)
        }
    }
}
