/*
 * Wraps a room-allow event flow so that each event is forwarded only when its room id equals the
 * activity's room id at the time it arrives.
 */
package kr.pelvara.common.room

import app.events.RoomAllowEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomIdFilterFlow(
    private val source: Flow<RoomAllowEvent>, private val activity: RoomActivity
) : Flow<RoomAllowEvent> {

    override suspend fun collect(collector: FlowCollector<RoomAllowEvent>) {
        source
            .collect(RoomIdFilterCollector(collector, activity))
    }
}
