/*
 * Narrows a room-allow event flow to events for the activity's own room id.
 */
package kr.pelvara.common.room

import app.events.RoomAllowEvent
import kotlinx.coroutines.flow.Flow

class FlowMapper(private val activity: RoomActivity) : (Flow<RoomAllowEvent>) -> Flow<RoomAllowEvent> {

    override fun invoke(flow: Flow<RoomAllowEvent>) = RoomIdFilterFlow(flow, activity)
}
