package kr.pelvara.common.room

import kotlinx.coroutines.flow.FlowCollector

class RefreshCollector<T>(private val activity: RoomActivity) : FlowCollector<T> {

    override suspend fun emit(event: T) {
        // The emitted value is ignored; any emission triggers a refresh, so T is unconstrained.
        activity.refresh()
    }
}
