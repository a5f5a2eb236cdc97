/*
 * Binds OTHER_VIDEO messages. The thumbnail view is sized to a fixed width with the media's ratio
 * and shows a blurred bitmap of thumbnailUrl, next to a 12-hour received time. Tapping the
 * thumbnail opens VideoViewActivity with the video's uri, width and height. Tapping the report
 * icon adds a ReportDialog through the activity's fragment manager.
 */
package chatting.balloon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.chatting.ViewIds
import app.common.DisplayUtils
import app.feedback.ReportDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import common.install.CurrentUser
import jp.wasabeef.glide.transformations.BlurTransformation
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.video.VideoViewActivity
import java.text.SimpleDateFormat

class OtherVideoBalloon(parentView: View, notifyDataSetChanged: () -> Unit) :
    BaseMessageViewHolder(parentView, ViewIds.layoutOtherVideo, notifyDataSetChanged) {
    private val videoView = parentView.findViewById<ImageView>(ViewIds.imageViewVideoMessageOther)
    private val timeView = parentView.findViewById<TextView>(ViewIds.textViewOtherVideoReceivedAt)
    private val reportView = parentView.findViewById<ImageView>(ViewIds.imageViewReportOtherVideo)

    override fun bindContent(message: Message) {
        bindMessage(message)
    }

    override fun accepts(messageType: Message.MessageType) = messageType == Message.MessageType.OTHER_VIDEO

    fun bindMessage(message: Message) {
        val mediaEntity = message.mediaEntity!!

        // 가로 180dp 기준, 원본 비율 유지
        val width = DisplayUtils.dpToPx(180f)
        // This follows the same ratio rule as the image balloon. With 540 px from dpToPx and a
        // 1920×1080 video, the height is 540 × 1080 / 1920 = 303.75, and toInt below cuts it to
        // 303.
        val height = width * mediaEntity.height / mediaEntity.width

        videoView.layoutParams.width = width.toInt()
        videoView.layoutParams.height = height.toInt()

        Glide.with(container.context).clear(videoView)
        // The thumbnail loads as a still bitmap, and the blur transform is applied before it
        // reaches the view. clear above cancels any earlier load for this recycled view.
        Glide.with(container.context).asBitmap().load(mediaEntity.thumbnailUrl)
            .apply(bitmapTransform(BlurTransformation(25, 5)))
            .into(videoView)

        val sdf = SimpleDateFormat("a hh:mm")
        timeView.text = sdf.format(message.sentAt!!)

        videoView.setOnClickListener {
            val clickedEntity = message.mediaEntity
            container.context.apply {
                startActivity(Intent(container.context, VideoViewActivity::class.java).apply {
                    putExtra(VideoViewActivity.pathKey(), clickedEntity!!.uri)
                    // The entity is read again at tap time. Its width and height go along with the
                    // uri under keys taken from VideoViewActivity.
                    putExtra(VideoViewActivity.widthKey(), clickedEntity.width)
                    putExtra(VideoViewActivity.heightKey(), clickedEntity.height)
                })
            }
        }

        reportView.setOnClickListener {
            // targetId is set from CurrentUser.id before the dialog is added. container.context
            // must be an AppCompatActivity.
            ReportDialog()
                .apply {
                    targetId = CurrentUser.id
                }
                .run {
                    (container.context as AppCompatActivity)
                        .supportFragmentManager
                        .beginTransaction()
                        .add(this, "reportDialog")
                        .commit()
                }
        }
    }
}
