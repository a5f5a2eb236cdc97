package kr.pelvara.common.room

import app.chatting.StringIds
import app.common.RepositoryProviderKt.provideRepository
import app.http.PageResult
import java.util.Date

class MessageSupplier(private val response: RoomMessageResponse?, private val activity: RoomActivity) : suspend () -> PageResult<RoomMessageResponse> {

    override suspend fun invoke(): PageResult<RoomMessageResponse> {
        val repository = provideRepository()
        // With a previous message, its id is the paging cursor; without one, the first page is
        // requested.
        val result = if (response != null)
            // The page size of 100 must match the threshold below, or last-page detection breaks.
            repository.getRoomMessages(activity.dto.roomId, response.id, 100)
        else
            repository.getRoomMessages(activity.dto.roomId, null, 100)
        val list = result.body() ?: emptyList()
        // Fewer messages than requested means the start of the room history was reached
        val isLastPage = list.size < 100
        val sortedList = if (isLastPage)
            list.sortedWith(IdDescendingComparator()).toMutableList().apply {
                // The start notice has id 0 and epoch date, and is added only on the last page, as
                // its oldest message.
                add(
                    RoomMessageResponse(
                        0, Content(activity.getString(StringIds.roomStartNotice)), false, MessageType.SYSTEM, false, Date(0)
                    )
                )
            }
        else
            list.sortedWith(IdDescendingComparator()).toMutableList()
        return PageResult(sortedList, isLastPage, !isLastPage)
    }
}
