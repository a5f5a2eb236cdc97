package kr.pelvara.common.room

import app.event.RoomIdEvent

class AllowRoomCollector(private val activity: RoomActivity) {

    suspend operator fun invoke(event: RoomIdEvent) {
        // Allow is set before the refresh so the input state reflects it.
        activity.dto.allow = true
        activity.refreshInputState()
    }
}
