package kr.pelvara.common.room

import app.events.RoomAllowEvent as RoomIdEvent
import kotlinx.coroutines.flow.Flow

class FlowMapper(private val activity: RoomActivity) : (Flow<RoomIdEvent>) -> Flow<RoomIdEvent> {

    /**
     * Only wraps the flow; nothing is collected until the result is collected.
     */
    override fun invoke(flow: Flow<RoomIdEvent>) = RoomIdFilterFlow(flow, activity)
}
