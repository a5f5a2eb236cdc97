package kr.pelvara.common.room

import kotlinx.coroutines.flow.FlowCollector

class HideTypingCollector<T>(private val activity: RoomActivity) : FlowCollector<T> {

    override suspend fun emit(event: T) {
        // The emitted value is ignored; any emission hides the typing row, so T is unconstrained.
        activity.hideTyping()
    }
}
