/*
 * Binds OTHER_TEXT messages. It shows the content and a 12-hour received time. On a long press it
 * vibrates briefly and opens an ActionDialog built from MenuIds.messageMenu. Choosing the copy
 * item puts the content on the clipboard as plain text and shows a toast built from the
 * copyComplete format string.
 */
package chatting.balloon

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.chatting.MenuIds
import app.chatting.StringIds
import app.chatting.ViewIds
import dialog.ActionDialog
import kr.pelvara.common.chatting.Message
import java.text.SimpleDateFormat
import java.util.Locale

class OtherTextBalloon(parentView: View, notifyDataSetChanged: () -> Unit) :
    BaseMessageViewHolder(parentView, ViewIds.layoutOtherText, notifyDataSetChanged) {
    private val textView = parentView.findViewById<TextView>(ViewIds.textViewMessageOther)
    private val timeView = parentView.findViewById<TextView>(ViewIds.textViewOtherTextReceivedAt)

    override fun bindContent(message: Message) {
        bindMessage(message)
    }

    override fun accepts(messageType: Message.MessageType) = messageType == Message.MessageType.OTHER_TEXT

    fun bindMessage(message: Message) {
        // message bind info
        textView.text = message.content
        // "a hh:mm" gives the AM/PM marker, then 12-hour time, so 14:05 prints as "PM 02:05" in an
        // English locale. sentAt must be set.
        val sdf = SimpleDateFormat("a hh:mm", Locale.getDefault())
        timeView.text = sdf.format(message.sentAt!!)


        textView.setOnLongClickListener {
            val vibrator = container.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // A 5 ms pulse gives touch feedback before the menu shows.
            vibrator.vibrate(5L)
            val chatMenu =
                ActionDialog(container.context, MenuIds.messageMenu, onItemClick = {
                    if (it.itemId == ViewIds.menuCopy) {
                        val content = message.content
                        val clipBoard = container.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipBoard.setPrimaryClip(ClipData // [복사할 내용]
                            .newPlainText("CopyText", content))
                        Toast.makeText(
                            container.context,
                            container.context.getString(StringIds.copyComplete)
                                .format(content!!),
                            Toast.LENGTH_SHORT).show()
                    }
                })
            chatMenu.show(container.context)

            // Returning false leaves the long press unconsumed, so the view's own long-click
            // handling still runs after the menu is shown.
            return@setOnLongClickListener false
        }
    }
}
