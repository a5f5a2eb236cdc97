/*
 * View holder for a face-talk invitation from the other party. It shows the received time, and a
 * tap asks the injected PermissionRequester for access before opening a FaceTalkDescriptionDialog.
 * The dialog opens in free mode for the message's twilio room name.
 */
package chatting.balloon

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.PermissionRequester
import app.talk.dialog.FaceTalkDescriptionDialog
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.utils.showToast
import java.text.SimpleDateFormat

class OtherFaceTalkBalloon(
    parentView: View,
    notifyDataSetChanged: () -> Unit,
    private val permissions: PermissionRequester
) :
    BaseMessageViewHolder(parentView, ViewIds.balloon_other_face_talk, notifyDataSetChanged) {

    private val messageTimeView: TextView = parentView.findViewById(ViewIds.textViewOtherFaceTalkReceivedAt)
    private val faceTalkView: TextView = parentView.findViewById(ViewIds.textViewFaceTalkOther)

    private fun onFaceTalkClick(message: Message, @Suppress("UNUSED_PARAMETER") view: View) {
        // The dialog is added only inside the granted branch. A denial shows a toast and returns
        // from the lambda.
        permissions.request { granted ->
            if (!granted) {
                container.context.showToast(StringIds.permission_denied)
                return@request
            }
            FaceTalkDescriptionDialog().let { dialog ->
                dialog.freeMode = true
                // twilioRoomName must be non-null, or the tap throws once permission is granted.
                dialog.roomName = message.twilioRoomName!!
                (container.context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .add(dialog, "twilioFacetalkDescriptionDialog")
                    .commit()
            }
        }
    }

    override fun bindContent(message: Message) {
        val format = SimpleDateFormat("a hh:mm")
        messageTimeView.text = format.format(message.sentAt!!)
        faceTalkView.setOnClickListener { onFaceTalkClick(message, it) }
    }

    override fun accepts(messageType: Message.MessageType): Boolean =
        Message.MessageType.OTHER_FACE_TALK == messageType
}
