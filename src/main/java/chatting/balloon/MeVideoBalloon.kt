/*
 * Binds our own video messages into a chat list row as a thumbnail of fixed width and proportional
 * height. Inherited helpers draw the sent time, read mark and error mark. Tapping the error mark
 * resends the video in the activity's lifecycle scope. Tapping the thumbnail opens
 * VideoViewActivity with the video's URI and its dimensions.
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
import kr.pelvara.common.video.VideoViewActivity

class MeVideoBalloon(
    parentView: View,
    notifyDataSetChanged: () -> Unit
) : BaseMessageViewHolder(parentView, R.id.layoutMeVideo, notifyDataSetChanged) {
    private val readCheckImage: ImageView = parentView.findViewById(R.id.imageViewVideoReadCheck)
    private val sentAtText: TextView = parentView.findViewById(R.id.textViewVideoSentAt)
    private val errorImage: ImageView = parentView.findViewById(R.id.imageViewVideoError)
    private val thumbnailImage: ImageView = parentView.findViewById(R.id.imageViewThumbnailMessageMe)

    override fun accepts(messageType: Message.MessageType) = messageType == Message.MessageType.ME_VIDEO

    override fun bindContent(message: Message) {
        bindMessage(message)
    }

    fun bindMessage(message: Message) {
        val mediaEntity = message.mediaEntity!!
        // E.g. a 1920 by 1080 video gets a height of 1080/1920 of this 180dp width in pixels.
        val width = DisplayUtils.dpToPx(180F)
        // Fixed width, height scaled to keep the video's aspect ratio
        val height = mediaEntity.height * width / mediaEntity.width
        thumbnailImage.apply {
            layoutParams.width = width.toInt()
            layoutParams.height = height.toInt()
            // Clearing cancels any load left from a message this recycled view showed before.
            Glide.with(container.context).clear(this)
            // A video sent from here has no thumbnail URL yet: its first frame is shown.
            Glide.with(container.context).load(mediaEntity.thumbnailUrl ?: mediaEntity.thumbnail).into(this)
        }

        bindSentAt(sentAtText)
        bindReadCheck(readCheckImage)
        bindError(errorImage)

        // Retry resets the message to sending with a new sent time and refreshes the row before
        // the coroutine starts the upload again. The context must be a BaseActivity.
        errorImage.setOnClickListener { v ->
            message.progress = true
            message.error = false
            message.sentAt = Date()
            notifyCallback()
            (container.context as BaseActivity).lifecycleScope.launch {
                MessageUtils.sendVideoMessage(container.context, message, notifyCallback)
            }
        }

        // Unlike the timed image balloon, nothing here limits how many times the video can be
        // opened.
        thumbnailImage.setOnClickListener { v ->
            val videoEntity = message.mediaEntity
            container.context.apply {
                startActivity(Intent(container.context, VideoViewActivity::class.java).apply {
                    putExtra(VideoViewActivity.KEY_PATH, videoEntity!!.uri)
                    putExtra(VideoViewActivity.KEY_WIDTH, videoEntity.width)
                    putExtra(VideoViewActivity.KEY_HEIGHT, videoEntity.height)
                })
            }
        }
    }
}
