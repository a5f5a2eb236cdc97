package kr.pelvara.common.room

import common.provideRepository
import app.eventbus.EventBus
import room.RoomFinishedEvent

suspend fun RoomActivity.leaveRoomCoroutine() {
    // The finish event is posted and the screen closed only when deleteRoom returns non-null data.
    provideRepository().deleteRoom(dto.roomId).data?.let {
        EventBus.getInstance().post(RoomFinishedEvent())
        finish()
    }
}
