package kr.pelvara.common.room

import app.events.RoomAllowEvent as RoomIdEvent

class AllowRoomCollector(private val activity: RoomActivity) : suspend (RoomIdEvent) -> Unit {

    override suspend fun invoke(event: RoomIdEvent) {
        // Allow is set before the refresh so the input state reflects it.
        activity.dto.allow = true
        activity.refreshInputState()
    }
}
