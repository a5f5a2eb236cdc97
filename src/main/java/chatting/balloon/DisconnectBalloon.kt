/*
 * View holder for a disconnect message in the chat list. It shows a prompt built from a format
 * string and the current user's email, underlined in full. Tapping it fetches the ranchat user
 * from the repository and opens a SendMailDialog for that user. bindContent refreshes the text and
 * the click listener on every bind, and accepts limits this holder to DISCONNECT messages.
 */
package chatting.balloon

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.StringUtils
import app.common.launchWithProgress
import app.http.data
import app.common.RepositoryProviderKt.provideRepository
import mail.SendMailDialog
import common.install.AppContext
import common.install.CurrentUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kr.pelvara.common.chatting.Message

class DisconnectBalloon(parentView: View, notifyDataSetChanged: () -> Unit) :
    BaseMessageViewHolder(parentView, ViewIds.balloon_disconnect, notifyDataSetChanged) {

    private val disconnectTextView: TextView = parentView.findViewById(ViewIds.textViewDisconnect)

    /**
     * Runs on the main dispatcher inside launchWithProgress, so the dialog is added from the UI
     * thread. If the repository response has null data, nothing is opened.
     */
    private fun onDisconnectClick(@Suppress("UNUSED_PARAMETER") view: View) {
        CoroutineScope(Dispatchers.Main).launchWithProgress(container.context) {
            provideRepository().getRanchatUser().data?.let { dto ->
                val dialog = SendMailDialog()
                // Both fields are filled before the transaction commits, so the dialog has the
                // sender id and the fetched dto when it is attached.
                dialog.userId = CurrentUser.userId
                dialog.ranchatUser = dto
                (container.context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .add(dialog, "SendMailDialog")
                    .commit()
            }
        }
    }

    override fun bindContent(message: Message) {
        // The format string takes one argument, the current user's email, passed through
        // StringUtils.emptyIfBlank.
        val recommendMailFormat = AppContext.application.getString(StringIds.recommend_mail)
        val text: String = String.format(
            recommendMailFormat,
            StringUtils.emptyIfBlank(CurrentUser.email)
        )
        val content = SpannableString(text)
        // The span runs from 0 to the full length with no flags, so the whole prompt is
        // underlined.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        disconnectTextView.text = content
        // The listener is set again on each bind because the holder is reused for other messages.
        disconnectTextView.setOnClickListener(this::onDisconnectClick)
    }

    override fun accepts(messageType: Message.MessageType): Boolean =
        Message.MessageType.DISCONNECT == messageType
}
