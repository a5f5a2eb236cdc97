/*
 * Asks the repository to allow the activity's room; when the reply has a body, records the room as
 * allowed, posts a room-allow event for it and refreshes input.
 */
package kr.pelvara.common.room

import app.common.RepositoryProviderKt.provideRepository
import app.events.RoomAllowEvent
import app.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope

class AllowRoomRequest(private val activity: RoomActivity) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val api = provideRepository()
        val result = api.updateRoomAllow(activity.dto.roomId)
        // A null body leaves the state unchanged and posts no event.
        if (result.body() != null) {
            activity.dto.allow = true
            EventBus.getInstance().post(RoomAllowEvent(activity.dto.roomId))
            activity.updateInputState()
        }
    }
}
