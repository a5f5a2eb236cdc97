package kr.pelvara.common.room

import androidx.annotation.Keep

/**
 * The body of a room message from the server: the text, or the URLs and sizes of its media, or
 * the call's room name. Fields that do not apply to the message's type are null.
 */
@Keep
data class Content(
    val message: String? = null,
    val imageUrl: String? = null,
    val videoUrl: String? = null,
    val videoThumbUrl: String? = null,
    val audioUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val thumbWidth: Int? = null,
    val thumbHeight: Int? = null,
    val twilioRoomName: String? = null
)
