/*
 * Reports a typing status through MessageUtils for each text it receives, after converting it to a
 * String.
 */
package kr.pelvara.common

import chatting.MessageUtils

internal class SendTypingAction : suspend (CharSequence) -> Unit {
    override suspend fun invoke(text: CharSequence) {
        MessageUtils.sendTypingStatus(text.toString())
    }
}
