package kr.pelvara.common.chatting.http

import androidx.annotation.Keep

/** Asks for a stranger: own gender and the preferred one, by Gender name. */
@Keep
data class ConnectForm(val gender: String, val preferGender: String)
