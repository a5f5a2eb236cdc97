/*
 * Carries a country code and notice text, exposed as a SYSTEM chat message stamped with the
 * current time on each read.
 */
package kr.pelvara.common.fcm.dto

import androidx.annotation.Keep

import java.util.Date

import kr.pelvara.common.chatting.Message

@Keep
data class NoticeFcmDto(
    val countryCode: String,
    val message: String
) : AbstractFcmDto(){
    override val chatMessage get() = Message(
        message,
        Message.MessageType.SYSTEM,
        sentAt = Date()
    )
}
