/*
 * Turns a server RoomMessageResponse into a display message, taking text and twilioRoomName from
 * its content and building the media part through MediaDto.fromContent.
 */
package kr.pelvara.common.room

import androidx.annotation.Keep
import java.util.Date
import kr.pelvara.common.chatting.Message

@Keep
data class RoomMessageDto(
    val message: String? = null,
    val media: MediaDto? = null,
    val type: Message.MessageType,
    val read: Boolean = false,
    val sendAt: Date,
    val twilioRoomName: String? = null
) {
    companion object {
        /**
         * A MediaDto is built for every message, even one without media.
         */
        fun fromResponse(message: RoomMessageResponse): RoomMessageDto {
            return RoomMessageDto(
                message = message.content.message,
                media = MediaDto.fromContent(message.content),
                type = message.convertType(),
                read = message.read,
                sendAt = message.createdAt,
                twilioRoomName = message.content.twilioRoomName
            )
        }
    }

    @Keep
    data class MediaDto(
        val path: String,
        val thumbPath: String? = null,
        val width: Int? = 0,
        val height: Int? = 0
    ) {
        companion object {
            /**
             * The path is the image, else the video, else the audio, else an empty string. Full
             * size wins over thumbnail size; for example, a video with only thumbWidth 320 gets
             * width 320.
             */
            fun fromContent(content: Content): MediaDto {
                return MediaDto(
                    path = content.imageUrl ?: content.videoUrl ?: content.audioUrl ?: "",
                    thumbPath = content.imageUrl ?: content.videoThumbUrl,
                    width = content.width ?: content.thumbWidth,
                    height = content.height ?: content.thumbHeight
                )
            }
        }
    }
}
