package kr.pelvara.common.chatting.http

import androidx.annotation.Keep

/** The draft the user is typing, for the partner's typing row. */
@Keep
data class TypingForm(
    val userId: Long?,
    val token: String?,
    val clientType: String?,
    val roomId: Long?,
    val message: String,
)
