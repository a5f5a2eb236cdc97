/*
 * Reports each emitted text to MessageUtils as the current typing status.
 */
package kr.pelvara.common.room

import chatting.MessageUtils

class TypingStatusCollector : suspend (CharSequence?) -> Unit {

    override suspend fun invoke(text: CharSequence?) {
        MessageUtils.sendTypingStatus(text.toString())
    }
}
