/*
 * Binds one of our own timed image messages into a chat list row. The image gets a fixed width and
 * a proportional height, a GIF mark, and the timeout in seconds, and Glide loads it. Inherited
 * helpers draw the sent time, read mark and error mark. Tapping the error mark resends the image
 * in the activity's lifecycle scope. Tapping the image opens the photo viewer once and records the
 * view time on the message, so later taps only show a toast.
 */
package chatting.balloon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.common.DisplayUtils
import chatting.MessageUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import java.util.Date
import app.chatting.BaseActivity
import app.R
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.photo.PhotoViewActivity
import kr.pelvara.common.utils.showToast
import common.install.AppContext

class MeImageTimeoutBalloon(
    parentView: View,
    notifyDataSetChanged: () -> Unit
) : BaseMessageViewHolder(parentView, R.id.layoutMeImageTimeout, notifyDataSetChanged) {
    private val timeoutDescriptionText: TextView = parentView.findViewById(R.id.textViewMeTimeoutImageDescription)
    private val messageImage: ImageView = parentView.findViewById(R.id.imageViewMessageTimeoutMe)
    private val timeoutReadCheckImage: ImageView = parentView.findViewById(R.id.imageViewImageTimeoutReadCheck)
    private val timeoutErrorImage: ImageView = parentView.findViewById(R.id.imageViewImageTimeoutError)
    private val timeoutSentAtText: TextView = parentView.findViewById(R.id.textViewImageTimeoutSentAt)
    private val timeoutGifMarkText: TextView = parentView.findViewById(R.id.textViewMeTimeoutGifMark)

    /**
     * Matches only ME_IMAGE_TIME_OUT, so this holder binds no other message type.
     */
    override fun accepts(messageType: Message.MessageType) = messageType == Message.MessageType.ME_IMAGE_TIME_OUT

    override fun bindContent(message: Message) {
        bindMessage(message)
    }

    fun bindMessage(message: Message) {
        val mediaEntity = message.mediaEntity!!
        // E.g. a 1200 by 800 image gets a height of two thirds of this 180dp width in pixels.
        val width = DisplayUtils.dpToPx(180F)
        // Fixed width, height scaled to keep the image's aspect ratio
        val height = mediaEntity.height * width / mediaEntity.width
        timeoutGifMarkText.visibility = if (mediaEntity.isGif) View.VISIBLE else View.GONE
        // The stored timeout is divided by 1000 before formatting, so a timeout of 5000 is shown
        // as 5.
        timeoutDescriptionText.text =
            String.format(AppContext.getString(R.string.image_timeout_description), (message.timeout!! / 1000))
        messageImage.apply {
            layoutParams.width = width.toInt()
            layoutParams.height = height.toInt()
        }
        // Clearing first cancels any load still pending from an earlier message bound to this
        // recycled view, so the old image cannot land over the new one.
        Glide.with(container.context).clear(messageImage)
        Glide.with(container.context).load(mediaEntity.uri).into(messageImage)

        bindSentAt(timeoutSentAtText)
        bindReadCheck(timeoutReadCheckImage)
        bindError(timeoutErrorImage)
        // Resend puts the message back into the sending state with a fresh sent time and refreshes
        // the list before the upload starts, so the row shows progress at once. The context must
        // be a BaseActivity or the cast throws.
        timeoutErrorImage.setOnClickListener { v ->
            message.progress = true
            message.error = false
            message.sentAt = Date()
            notifyCallback()
            (container.context as BaseActivity).lifecycleScope.launch {
                MessageUtils.sendImageMessage(
                    container.context,
                    message,
                    true,
                    notifyCallback
                )
            }
        }
        messageImage.setOnClickListener { v ->
            if (message.viewAt != 0L) {
                container.context?.let {
                    it.showToast(
                        R.string.already_viewed_photo
                    )
                }
                return@setOnClickListener
            }
            Intent(container.context, PhotoViewActivity::class.java).apply {
                putExtra("key.photo.path", message.mediaEntity!!.uri)
                putExtra("key.photo.timeout", message.timeout!!)
                container.context.startActivity(this)
            }
            // This is set only after the viewer is started, and from then on taps on this image
            // take the toast branch above.
            message.viewAt = System.currentTimeMillis()
        }
    }
}
