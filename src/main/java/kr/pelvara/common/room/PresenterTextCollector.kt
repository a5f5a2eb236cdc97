/*
 * On each emission, sends the message input's current text through the presenter, reading it from
 * the view instead of the emitted value.
 */
package kr.pelvara.common.room

import androidx.appcompat.widget.AppCompatEditText
import app.chatting.ViewIds

class PresenterTextCollector(private val activity: RoomActivity) : suspend (CharSequence?) -> Unit {

    override suspend fun invoke(text: CharSequence?) {
        activity.presenter.sendTextMessage(activity.findViewById<AppCompatEditText>(ViewIds.messageInput).text.toString())
    }
}
