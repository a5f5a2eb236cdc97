/*
 * Holds a room name and an optional sid, which may be null.
 */
package kr.pelvara.common.twilio

import androidx.annotation.Keep

@Keep
data class TwilioRoomDto(
    val name: String,
    val sid: String?
)
