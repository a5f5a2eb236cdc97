package kr.pelvara.common.chatting.http

import androidx.annotation.Keep

/** Leaves the current random chat. */
@Keep
data class DisconnectForm(val userId: Long?, val token: String?, val sessionId: String?)
