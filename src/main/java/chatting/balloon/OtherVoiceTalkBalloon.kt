/*
 * Binds OTHER_VOICE_TALK messages. It shows the received time and makes the voice-talk text
 * tappable. A tap asks PermissionRequester for access. If access is granted, it adds a
 * VoiceTalkDescriptionDialog in free mode for the message's room; otherwise it shows the
 * needPermission toast.
 */
package chatting.balloon

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.PermissionRequester
import app.talk.dialog.VoiceTalkDescriptionDialog
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.utils.showToast
import java.text.SimpleDateFormat

class OtherVoiceTalkBalloon(
    parentView: View,
    notifyDataSetChanged: () -> Unit,
    private val permissions: PermissionRequester) :
    BaseMessageViewHolder(parentView, ViewIds.layoutOtherVoiceTalk, notifyDataSetChanged) {
    private val voiceTalkView = parentView.findViewById<TextView>(ViewIds.textViewVoiceTalkOther)
    private val timeView = parentView.findViewById<TextView>(ViewIds.textViewOtherVoiceTalkReceivedAt)

    override fun bindContent(message: Message) {
        bindMessage(message)
    }

    override fun accepts(messageType: Message.MessageType) = messageType == Message.MessageType.OTHER_VOICE_TALK

    fun bindMessage(message: Message) {
        // Formats in the default locale, so 9:30 at night reads "PM 09:30" in English. sentAt must
        // not be null.
        val sdf = SimpleDateFormat("a hh:mm")
        timeView.text = sdf.format(message.sentAt!!)
        voiceTalkView.setOnClickListener {
            // The result arrives in a callback, so the dialog is built only after the request
            // ends. roomName needs a non-null twilioRoomName.
            permissions.request { isGranted ->
                if (isGranted) {
                    val twilioVoiceTalkDescriptionDialog = VoiceTalkDescriptionDialog()
                    twilioVoiceTalkDescriptionDialog.freeMode = true
                    twilioVoiceTalkDescriptionDialog.roomName = message.twilioRoomName!!
                    (container.context as AppCompatActivity)
                        .supportFragmentManager
                        .beginTransaction()
                        .add(twilioVoiceTalkDescriptionDialog, "twilioVoicetalkDescriptionDialog")
                        .commit()
                } else {
                    container.context.showToast(StringIds.needPermission)
                }
            }
        }
    }
}
