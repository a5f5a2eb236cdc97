/*
 * Holds one chat message as returned for a room and turns its type, together with whether the
 * current user sent it, into the message type the chat screen uses.
 */
package kr.pelvara.common.room

import androidx.annotation.Keep
import java.util.Date
import kr.pelvara.common.chatting.Message

@Keep
data class RoomMessageResponse(
    val id: Long,
    val content: Content,
    val myMessage: Boolean,
    val type: MessageType,
    val read: Boolean,
    val createdAt: Date
) {

    /**
     * Splits each type into an ME_ or OTHER_ variant based on myMessage; for example IMAGE_MESSAGE
     * with myMessage true gives ME_IMAGE, and with false gives OTHER_IMAGE. SYSTEM ignores
     * myMessage. The when has no else branch, so a new MessageType value will not compile until it
     * gets a branch here.
     */
    fun convertType(): Message.MessageType {
        return when (this.type) {
            MessageType.MESSAGE -> if (this.myMessage) Message.MessageType.ME_TEXT else Message.MessageType.OTHER_TEXT
            MessageType.FACETALK_MESSAGE -> if (this.myMessage) Message.MessageType.ME_FACE_TALK else Message.MessageType.OTHER_FACE_TALK
            MessageType.VOICETALK_MESSAGE -> if (this.myMessage) Message.MessageType.ME_VOICE_TALK else Message.MessageType.OTHER_VOICE_TALK
            MessageType.IMAGE_MESSAGE -> if (this.myMessage) Message.MessageType.ME_IMAGE else Message.MessageType.OTHER_IMAGE
            MessageType.IMAGE_TIMEOUT_MESSAGE -> if (this.myMessage) Message.MessageType.ME_IMAGE_TIME_OUT else Message.MessageType.OTHER_IMAGE_TIME_OUT
            MessageType.VIDEO_MESSAGE -> if (this.myMessage) Message.MessageType.ME_VIDEO else Message.MessageType.OTHER_VIDEO
            MessageType.AUDIO_MESSAGE -> if (this.myMessage) Message.MessageType.ME_AUDIO else Message.MessageType.OTHER_AUDIO
            MessageType.SYSTEM -> Message.MessageType.SYSTEM
        }
    }
}
