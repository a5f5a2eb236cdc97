/*
 * Deletes this room; only on non-null data does it post RoomFinishedEvent and then finish the
 * activity.
 */
package kr.pelvara.common.room

import app.common.RepositoryProviderKt.provideRepository
import app.http.data
import app.eventbus.EventBus
import app.events.RoomFinishedEvent

suspend fun RoomActivity.leaveRoomCoroutine() {
    provideRepository().deleteRoom(dto.roomId).data?.let {
        EventBus.getInstance().post(RoomFinishedEvent())
        finish()
    }
}
