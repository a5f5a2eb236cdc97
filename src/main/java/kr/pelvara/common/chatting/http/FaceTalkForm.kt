package kr.pelvara.common.chatting.http

import androidx.annotation.Keep

/** Invites the partner to a video call room. */
@Keep
data class FaceTalkForm(
    val userId: Long?,
    val token: String?,
    val roomName: String,
    val clientType: String?,
    val roomId: Long?,
)
