package kr.pelvara.common.room

import androidx.annotation.Keep

/**
 * The kind of a room message as the server names it; RoomMessageResponse.convertType maps it to
 * the chat list's Message.MessageType.
 */
@Keep
enum class MessageType {
    MESSAGE,
    FACETALK_MESSAGE,
    VOICETALK_MESSAGE,
    IMAGE_MESSAGE,
    IMAGE_TIMEOUT_MESSAGE,
    VIDEO_MESSAGE,
    AUDIO_MESSAGE,
    SYSTEM
}
