package kr.pelvara.common

import kotlinx.coroutines.flow.FlowCollector

internal class HideTypingCollector<T>(private val activity: ChattingActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The emitted value is ignored; every emission just triggers hideTyping.
        activity.hideTyping()
    }
}
