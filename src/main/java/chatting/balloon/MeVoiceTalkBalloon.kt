/*
 * Shows the user's own voice-talk message in the chat list, and claims only the ME_VOICE_TALK
 * message type. Binding fills in the sent time, the read mark and the error icon, then wires two
 * taps. Tapping the error icon sends the message again in the hosting activity's lifecycle scope.
 * Tapping the text asks for permission and, if it is granted, opens a voice-talk description
 * dialog for the message's room.
 */
package chatting.balloon

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.common.PermissionRequester
import app.talk.dialog.VoiceTalkDescriptionDialog
import chatting.MessageUtils
import kotlinx.coroutines.launch
import app.chatting.BaseActivity
import app.R
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.utils.showToast
import java.util.Date

class MeVoiceTalkBalloon(parentView: View, notifyDataSetChanged: () -> Unit, private val permissions: PermissionRequester)
    : BaseMessageViewHolder(parentView, R.id.layoutMeVoiceTalk, notifyDataSetChanged) {

    override fun accepts(messageType: Message.MessageType): Boolean {
        return Message.MessageType.ME_VOICE_TALK == messageType
    }

    override fun bindContent(message: Message) {
        populate(message)
    }

    private val readCheckIcon: ImageView = parentView.findViewById(R.id.imageViewVoiceTalkReadCheck)
    private val sentAtView: TextView = parentView.findViewById(R.id.textViewVoiceTalkSentAt)

    private val meTextView: TextView = parentView.findViewById(R.id.textViewVoiceTalkMe)
    private val errorIcon: ImageView = parentView.findViewById(R.id.imageViewVoiceTalkError)

    /**
     * Both click listeners are set again on every bind, so a recycled holder always acts on the
     * message it currently shows.
     */
    fun populate(message: Message) {
        bindSentAt(sentAtView)

        bindReadCheck(readCheckIcon)
        bindError(errorIcon)

        errorIcon.setOnClickListener {
            resend(message)
        }

        meTextView.setOnClickListener {
            requestPermission(message)
        }
    }

    private fun resend(
        message: Message
    ) {
        // The message is flagged in progress, its error is cleared and its time is refreshed, then
        // the list is notified, so the balloon redraws before the send starts.
        message.progress = true
        message.error = false
        message.sentAt = Date()
        notifyCallback()

        // The cast requires the holder's context to be a BaseActivity; any other context throws
        // ClassCastException.
        val activity = container.context as BaseActivity
        activity.lifecycleScope.launch {
            container.context.let {
                // The same notifyCallback is passed for both callback parameters of the send.
                MessageUtils.sendVoiceTalkMessage(it, message, notifyCallback, notifyCallback)
            }
        }
    }

    private fun requestPermission(message: Message) {
        permissions.request { permitted ->
            if (permitted) {
                VoiceTalkDescriptionDialog().let {dialog ->
                    dialog.freeMode = true
                    // The !! throws NullPointerException if the message has no room name.
                    dialog.roomName = message.twilioRoomName!!

                    val activity = container.context as AppCompatActivity
                    activity.supportFragmentManager.beginTransaction().apply {
                        add(dialog, "twilioVoicetalkDescriptionDialog")
                        commit()
                    }
                }
            } else {
                // When permission is denied, only a toast is shown and no dialog is added.
                container.context.showToast(R.string.permissionDenied)
            }
        }
    }
}
