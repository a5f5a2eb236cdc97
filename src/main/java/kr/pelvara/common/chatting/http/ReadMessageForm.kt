/*
 * Carries a user id and a room id; @Keep stops shrinking renaming them.
 */
package kr.pelvara.common.chatting.http

import androidx.annotation.Keep

@Keep
data class ReadMessageForm(val userId: Long?, val roomId: Long?)
