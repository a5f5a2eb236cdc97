/*
 * On each room-allow event, marks the activity's room as allowed, then refreshes its input state.
 */
package kr.pelvara.common.room

import app.events.RoomAllowEvent

class AllowRoomCollector(private val activity: RoomActivity) : suspend (RoomAllowEvent) -> Unit {

    override suspend fun invoke(event: RoomAllowEvent) {
        activity.dto.allow = true
        activity.updateInputState()
    }
}
