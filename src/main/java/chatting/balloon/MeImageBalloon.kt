/*
 * Binds ME_IMAGE messages. It sizes the image view to a fixed width that keeps the media's ratio,
 * loads the picture with Glide, shows a GIF mark only for GIF media, and fills the shared sent,
 * read and error views. Tapping the error icon resends the image in the activity's lifecycleScope,
 * and tapping the picture opens PhotoViewActivity with the media uri.
 */
package chatting.balloon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chatting.ViewIds
import app.common.DisplayUtils
import chatting.MessageUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.photo.PhotoViewActivity
import androidx.lifecycle.lifecycleScope
import app.chatting.BaseActivity
import java.util.Date

class MeImageBalloon(parentView: View, notifyDataSetChanged: () -> Unit) :
    BaseMessageViewHolder(parentView, ViewIds.layoutMeImage, notifyDataSetChanged) {
    private val imageReadCheckView = parentView.findViewById<ImageView>(ViewIds.imageViewImageReadCheck)
    private val sentAtView = parentView.findViewById<TextView>(ViewIds.textViewImageSentAt)
    private val errorView = parentView.findViewById<ImageView>(ViewIds.imageViewImageError)
    private val imageView = parentView.findViewById<ImageView>(ViewIds.imageViewMessageMe)
    private val gifMarkView = parentView.findViewById<TextView>(ViewIds.textViewGifMark)

    override fun bindContent(message: Message) {
       bindMessage(message)
    }

    override fun accepts(messageType: Message.MessageType) = messageType == Message.MessageType.ME_IMAGE

    fun bindMessage(message: Message) {
        val mediaEntity = message.mediaEntity!!

        // 가로 180dp 기준, 원본 비율 유지
        val width = DisplayUtils.dpToPx(180f)
        // The height keeps the media's ratio. If dpToPx returns 540 for a 1080×1920 image, the
        // height is 540 × 1920 / 1080 = 960.
        val height = width * mediaEntity.height / mediaEntity.width

        imageView.layoutParams.width = width.toInt()
        imageView.layoutParams.height = height.toInt()
        gifMarkView.visibility = if (mediaEntity.isGif) View.VISIBLE else View.GONE

        // Clearing first drops any pending load from the message this recycled view showed before,
        // so an old image cannot land after the new one.
        Glide.with(container.context).clear(imageView)
        Glide.with(container.context).load(mediaEntity.uri).into(imageView)

        bindSentAt(sentAtView)
        bindReadCheck(imageReadCheckView)
        bindError(errorView)

        errorView.setOnClickListener {
            // Marks the message in progress and redraws before it resends. The send reports back
            // only through onComplete.
            message.progress = true
            message.error = false
            message.sentAt = Date()
            notifyCallback()
            (container.context as BaseActivity).lifecycleScope
                .launch {
                    MessageUtils.sendImageMessage(container.context, message, onComplete = notifyCallback)
                }
        }

        imageView.setOnClickListener {
            container.context.apply {
                startActivity(Intent(container.context, PhotoViewActivity::class.java).apply {
                    // mediaEntity is read again at tap time, so the media the message holds when
                    // tapped is what opens.
                    putExtra("key.photo.path", message.mediaEntity!!.uri)
                })
            }
        }
    }
}
