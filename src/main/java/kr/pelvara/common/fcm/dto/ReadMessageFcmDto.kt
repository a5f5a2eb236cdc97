package kr.pelvara.common.fcm.dto

import androidx.annotation.Keep

/**
 * The partner has read the messages, in the room named by roomId (none in a random chat).
 */
@Keep
class ReadMessageFcmDto : AbstractFcmDto()
