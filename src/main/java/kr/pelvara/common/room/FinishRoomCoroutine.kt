/*
 * Deletes this room through the repository and finishes the activity only if data comes back.
 */
package kr.pelvara.common.room

import app.common.RepositoryProviderKt.provideRepository
import app.http.data

suspend fun RoomActivity.finishRoomCoroutine() {
    provideRepository().deleteRoom(dto.roomId).data?.let {
        finish()
    }
}
