package kr.pelvara.common.chatting.http

import androidx.annotation.Keep

/** A text message to a user: sender is the receiver's push token. */
@Keep
data class ChatForm(
    val userId: Long?,
    val sender: String,
    val message: String,
    val clientType: String?,
    val roomId: Long?,
    val isEncrypted: Boolean,
)
