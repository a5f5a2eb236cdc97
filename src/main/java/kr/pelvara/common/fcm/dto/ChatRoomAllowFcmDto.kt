package kr.pelvara.common.fcm.dto

import androidx.annotation.Keep

import app.chatting.StringIds
import common.install.AppContext

/**
 * A room request was accepted: roomId names the room. It comes from the system, not from the
 * partner of the current chat.
 */
@Keep
class ChatRoomAllowFcmDto : AbstractFcmDto() {
    override fun getNotificationMessage(): String? = AppContext.getString(StringIds.room_allowed)
}
