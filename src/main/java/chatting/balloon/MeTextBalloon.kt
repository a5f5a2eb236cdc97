/*
 * Binds our own plain text messages into a chat list row: the text, plus the sent time, read mark
 * and error mark drawn by inherited helpers. A long press vibrates briefly and opens a menu whose
 * copy item puts the text on the clipboard and confirms with a toast. Tapping the error mark
 * resends the text in the activity's lifecycle scope.
 */
package chatting.balloon

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import chatting.MessageUtils
import kotlinx.coroutines.launch
import java.util.Date
import app.chatting.BaseActivity
import app.R
import kr.pelvara.common.chatting.Message
import dialog.ActionDialog

class MeTextBalloon(
    parentView: View,
    dataSetChanged: () -> Unit
) : BaseMessageViewHolder(parentView, R.id.layoutMeText, dataSetChanged) {
    private val messageText: TextView = parentView.findViewById(R.id.textViewMessageMe)
    private val readCheckImage: ImageView = parentView.findViewById(R.id.imageViewReadCheck)
    private val errorImage: ImageView = parentView.findViewById(R.id.imageViewError)
    private val sentAtText: TextView = parentView.findViewById(R.id.textViewSentAt)

    override fun accepts(messageType: Message.MessageType) = messageType == Message.MessageType.ME_TEXT

    override fun bindContent(message: Message) {
        bindMessage(message)
    }

    fun bindMessage(message: Message) {
        messageText.text = message.content
        bindSentAt(sentAtText)
        bindReadCheck(readCheckImage)
        bindError(errorImage)
        messageText.setOnLongClickListener {
            val vibrator = container.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // A 5 millisecond vibration acknowledges the long press before the menu appears.
            vibrator.vibrate(5)
            // Long press opens a menu offering to copy the message text
            ActionDialog(container.context, R.menu.menu_copy, onItemClick = {
                if (it.itemId == R.id.action_copy) {
                    val content = message.content
                    val clipboard =
                        container.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The text goes on the clipboard as plain text under the label CopyText.
                    val clip = ClipData.newPlainText("CopyText", content)
                    clipboard.setPrimaryClip(clip)

                    val text = container.context.getString(R.string.copy_complete)
                    Toast.makeText(
                        container.context, String.format(text, content!!), Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }).show(container.context)
            // Returning false reports the long press as not consumed by this listener.
            return@setOnLongClickListener false
        }
        // Retry marks the message as sending again with a fresh time and refreshes the list before
        // the send starts. The cast needs the row to live in a BaseActivity.
        errorImage.setOnClickListener { v ->
            message.progress = true
            message.error = false
            message.sentAt = Date()
            notifyCallback()
            (container.context as BaseActivity).lifecycleScope.launch {
                // The same callback is passed for failure and success, so the row is redrawn
                // whichever way the send ends.
                MessageUtils.sendTextMessage(
                    container.context,
                    message,
                    onFailure = notifyCallback,
                    onSuccess = notifyCallback
                )
            }
        }
    }
}
