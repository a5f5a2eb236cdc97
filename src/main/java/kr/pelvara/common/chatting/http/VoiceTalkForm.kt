package kr.pelvara.common.chatting.http

import androidx.annotation.Keep

/** Invites the partner to a voice call room. */
@Keep
data class VoiceTalkForm(
    val userId: Long?,
    val token: String?,
    val roomName: String,
    val clientType: String?,
    val roomId: Long?,
)
