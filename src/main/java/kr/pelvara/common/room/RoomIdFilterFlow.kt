package kr.pelvara.common.room

import app.events.RoomAllowEvent as RoomIdEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomIdFilterFlow(
    private val source: Flow<RoomIdEvent>, private val activity: RoomActivity
) : Flow<RoomIdEvent> {

    override suspend fun collect(collector: FlowCollector<RoomIdEvent>) {
        // Each collect subscribes to the source anew, passing on only this room's events.
        source
            .collect(RoomIdFilterCollector(collector, activity))
    }
}
