/*
 * Pairs another user's id with message text, and @Keep keeps it through code shrinking.
 */
package kr.pelvara.common.friend

import androidx.annotation.Keep

@Keep
data class MessageForm(
    val otherUserId: Long,
    val content: String
)
