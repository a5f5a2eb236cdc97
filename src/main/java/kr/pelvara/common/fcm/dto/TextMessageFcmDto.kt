package kr.pelvara.common.fcm.dto

import androidx.annotation.Keep

import java.util.Date

import kr.pelvara.common.chatting.Message

/**
 * A text message from the partner. The notification shows the text itself.
 */
@Keep
class TextMessageFcmDto : AbstractFcmDto() {
    var message: String? = null
        private set

    override val chatMessage get() = Message(
        message,
        Message.MessageType.OTHER_TEXT,
        sentAt = Date()
    )

    override fun getNotificationMessage(): String? = message
}
