/*
 * Binds ME_FACE_TALK messages to a list row. bindContent hands off to bindMessage, which fills the
 * sent time, read mark and error icon through base-class helpers and then wires two taps. A tap on
 * the error icon resends the message through MessageUtils in the activity's lifecycleScope. A tap
 * on the text asks PermissionRequester for access before it shows a FaceTalkDescriptionDialog for
 * the message's room.
 */
package chatting.balloon

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.chatting.BaseActivity
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.PermissionRequester
import app.talk.dialog.FaceTalkDescriptionDialog
import chatting.MessageUtils
import kotlinx.coroutines.launch
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.utils.showToast
import java.util.Date

class MeFaceTalkBalloon(
    parentView: View,
    notifyDataSetChanged: () -> Unit,
    private val permissions: PermissionRequester) :
    BaseMessageViewHolder(parentView, ViewIds.layoutMeFaceTalk, notifyDataSetChanged) {
    private val readCheckView = parentView.findViewById<ImageView>(ViewIds.imageViewFaceTalkReadCheck)
    private val sentAtView = parentView.findViewById<TextView>(ViewIds.textViewFaceTalkSentAt)
    private val meTextView = parentView.findViewById<TextView>(ViewIds.textViewFaceTalkMe)
    private val errorView = parentView.findViewById<ImageView>(ViewIds.imageViewFaceTalkError)

    override fun bindContent(message: Message) {
        bindMessage(message)
    }

    override fun accepts(messageType: Message.MessageType) = messageType == Message.MessageType.ME_FACE_TALK

    /**
     * Listeners are set again on each bind and replace those left by any message this recycled
     * holder showed before, so every tap acts on the message bound last.
     */
    fun bindMessage(message: Message) {
        bindSentAt(sentAtView)
        bindReadCheck(readCheckView)
        bindError(errorView)

        errorView.setOnClickListener {
            // The flags change and notifyCallback runs before the send starts, so the row redraws
            // in its in-progress state at once, with sentAt reset to now.
            message.progress = true
            message.error = false
            message.sentAt = Date()
            notifyCallback()
                (container.context as BaseActivity).lifecycleScope
                    .launch {
                        // Runs in the activity's lifecycleScope, so the send is cancelled if the
                        // activity is destroyed. container.context must be a BaseActivity or the
                        // cast throws. notifyCallback is passed for both callback arguments.
                        MessageUtils.sendFaceTalkMessage(container.context, message, notifyCallback, notifyCallback)
                    }
        }

        meTextView.setOnClickListener {
            permissions.request { isGranted ->
                if (isGranted) {
                    val twilioFaceTalkDescriptionDialog = FaceTalkDescriptionDialog()
                    twilioFaceTalkDescriptionDialog.freeMode = true
                    // roomName needs a non-null twilioRoomName, and the dialog is built only after
                    // the permission callback reports a grant.
                    twilioFaceTalkDescriptionDialog.roomName = message.twilioRoomName!!
                    (container.context as AppCompatActivity)
                        .supportFragmentManager
                        .beginTransaction()
                        .add(twilioFaceTalkDescriptionDialog, "twilioFacetalkDescriptionDialog")
                        .commit()
                } else {
                    container.context.showToast(StringIds.needPermission)
                }
            }
        }
    }
}
