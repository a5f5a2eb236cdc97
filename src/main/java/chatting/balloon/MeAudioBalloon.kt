/*
 * View holder for an audio message the current user sent. bindContent fills the sent time, read
 * check and error icon through the base helpers. Tapping the message opens an AudioPlayDialog for
 * its media uri, and tapping the error icon resends it. A retry changes the message state, redraws
 * through notifyCallback, then sends inside the hosting activity's lifecycleScope.
 */
package chatting.balloon

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.audio.AudioPlayDialog
import app.chatting.BaseActivity
import app.chatting.ViewIds
import chatting.MessageUtils
import kotlinx.coroutines.launch
import kr.pelvara.common.chatting.Message
import java.util.Date

class MeAudioBalloon(parentView: View, dataSetChanged: () -> Unit) :
    BaseMessageViewHolder(parentView, ViewIds.balloon_me_audio, dataSetChanged) {

    private val readCheckView: ImageView = parentView.findViewById(ViewIds.imageViewAudioReadCheck)
    private val messageView: TextView = parentView.findViewById(ViewIds.textViewAudioMessageMe)
    private val sentAtView: TextView = parentView.findViewById(ViewIds.textViewAudioSentAt)
    private val errorView: ImageView = parentView.findViewById(ViewIds.imageViewAudioError)

    // Resends the failed audio message.
    private fun onRetryClick(message: Message, @Suppress("UNUSED_PARAMETER") view: View) {
        // The message is marked in progress, its error is cleared and sentAt is restamped before
        // notifyCallback. That order lets the redraw show the resend state before the network call
        // starts.
        message.progress = true
        message.error = false
        message.sentAt = Date()
        notifyCallback()
        (container.context as BaseActivity).lifecycleScope.launch {
            MessageUtils.sendAudioMessage(
                container.context,
                message,
                notifyCallback,
                notifyCallback
            )
        }
    }

    private fun onAudioClick(message: Message, balloon: MeAudioBalloon, view: View) {
        // Both mediaEntity and its uri must be non-null, or the tap throws.
        AudioPlayDialog(message.mediaEntity!!.uri!!)
            .apply {
                (balloon.container.context as FragmentActivity).supportFragmentManager.beginTransaction()
                    .add(this, "AudioPlayDialog")
                    .commit()
            }
    }

    override fun bindContent(message: Message) {
        errorView.visibility = if (message.error) View.VISIBLE else View.GONE
        bindSentAt(sentAtView)
        bindReadCheck(readCheckView)
        bindError(errorView)
        // The lambdas capture the message bound now, so a reused holder acts on its current
        // message, not an earlier one.
        errorView.setOnClickListener { onRetryClick(message, it) }
        messageView.setOnClickListener { onAudioClick(message, this, it) }
    }

    override fun accepts(messageType: Message.MessageType): Boolean =
        Message.MessageType.ME_AUDIO == messageType
}
