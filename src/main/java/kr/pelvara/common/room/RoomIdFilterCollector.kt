package kr.pelvara.common.room

import app.events.RoomAllowEvent as RoomIdEvent
import kotlinx.coroutines.flow.FlowCollector

class RoomIdFilterCollector(
    private val collector: FlowCollector<RoomIdEvent>, private val activity: RoomActivity
) : FlowCollector<RoomIdEvent> {

    override suspend fun emit(value: RoomIdEvent) {
        // Only pass on events that belong to this room
        if (value.roomId == activity.dto.roomId)
            collector.emit(value)
    }
}
