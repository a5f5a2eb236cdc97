/*
 * Lists the callbacks a chat screen implements to hear about a chat: its start and close, typing
 * shown or hidden, received messages, read marks, room state changes and connection; isCurrentRoom
 * tells whether a room id is the open one.
 */
package app.chatting

import kr.pelvara.common.ChattingActivity
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.fcm.dto.ConnectFcmDto

interface ChatCallbacks {
    fun onChatStarted()

    fun hideTyping()

    fun showTyping(typingMessage: String?)

    fun markMessagesRead()

    fun onMessageReceived(message: Message)

    fun onRoomUpdate(roomUpdate: ChattingActivity.ChatState)

    fun onConnected(connect: ConnectFcmDto)

    fun isCurrentRoom(roomId: Long?): Boolean

    fun getListUpdater(): () -> Unit

    fun onClose()

    fun clearInput()

    fun onRefresh()
}
