package kr.pelvara.common.room

import app.events.RoomAllowEvent
import kotlinx.coroutines.flow.FlowCollector

class RoomIdFilterCollector(
    private val collector: FlowCollector<RoomAllowEvent>, private val activity: RoomActivity
) : FlowCollector<RoomAllowEvent> {

    override suspend fun emit(value: RoomAllowEvent) {
        // Only pass on events that belong to this room
        if (value.roomId == activity.dto.roomId)
            collector.emit(value)
    }
}
