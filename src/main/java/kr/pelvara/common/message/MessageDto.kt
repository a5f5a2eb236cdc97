/*
 * One mail-box row: sender id and gender, nickname, text, time sent and an optional avatar link,
 * with @Keep against shrinking.
 */
package kr.pelvara.common.message

import androidx.annotation.Keep
import java.util.Date
import kr.pelvara.common.gender.Gender

@Keep data class MessageDto(
    val messageId: Long,
    val userId: Long,
    val gender: Gender,
    val nickname: String,
    val content: String,
    val createdAt: Date,
    val avatarLink: String?,
)
