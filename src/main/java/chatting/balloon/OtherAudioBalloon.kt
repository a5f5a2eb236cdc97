/*
 * View holder for an audio message from the other party. It shows the received time and opens an
 * AudioPlayDialog for the message's media uri when tapped. accepts limits it to OTHER_AUDIO
 * messages.
 */
package chatting.balloon

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.audio.AudioPlayDialog
import app.chatting.ViewIds
import kr.pelvara.common.chatting.Message
import java.text.SimpleDateFormat

class OtherAudioBalloon(parentView: View, notifyDataSetChanged: () -> Unit) :
    BaseMessageViewHolder(parentView, ViewIds.balloon_other_audio, notifyDataSetChanged) {


    private val messageView: TextView = parentView.findViewById(ViewIds.textViewAudioMessageOther)
    private val receivedAtView: TextView = parentView.findViewById(ViewIds.textViewOtherAudioReceivedAt)

    private fun showAudioPlayDialog(message: Message, balloon: OtherAudioBalloon, view: View) {
        AudioPlayDialog(message.mediaEntity!!.uri!!)
            .apply {
                (balloon.container.context as FragmentActivity).supportFragmentManager.beginTransaction()
                    .add(this, "AudioPlayDialog")
                    .commit()
            }
    }

    override fun bindContent(message: Message) {
        // The pattern "a hh:mm" gives an AM/PM marker and a 12-hour time in the default locale, so
        // 14:05 shows as "PM 02:05" in English. sentAt must be non-null.
        val format = SimpleDateFormat("a hh:mm")
        receivedAtView.text = format.format(message.sentAt!!)
        messageView.setOnClickListener {
            showAudioPlayDialog(message, this, it)
        }
    }

    override fun accepts(messageType: Message.MessageType): Boolean =
        Message.MessageType.OTHER_AUDIO == messageType
}
