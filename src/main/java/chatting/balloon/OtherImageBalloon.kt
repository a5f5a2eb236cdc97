/*
 * View holder for an image from the other party. bindContent sizes the ImageView to 180 dp wide
 * with height scaled to the media's aspect ratio. It loads the image blurred through Glide and
 * shows a GIF badge and the received time. Tapping the image opens PhotoViewActivity with the
 * media uri, and tapping the report icon opens a ReportDialog.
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
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import common.install.CurrentUser
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.photo.PhotoViewActivity
import java.text.SimpleDateFormat

class OtherImageBalloon(parentView: View, notifyDataSetChanged: () -> Unit) :
    BaseMessageViewHolder(parentView, ViewIds.balloon_other_image, notifyDataSetChanged) {

    private val imageView: ImageView = parentView.findViewById(ViewIds.imageViewMessageOther)
    private val timeView: TextView = parentView.findViewById(ViewIds.textViewOtherImageReceivedAt)
    private val gifMarkView: TextView = parentView.findViewById(ViewIds.textViewOtherImageGifMark)
    private val reportView: ImageView = parentView.findViewById(ViewIds.imageViewReportOtherImage)

    private fun onImageClick(message: Message, @Suppress("UNUSED_PARAMETER") view: View) {
        container.context.run {
            val intent = Intent(container.context, PhotoViewActivity::class.java)
            // The uri travels to PhotoViewActivity under the "key.photo.path" extra.
            intent.putExtra("key.photo.path", message.mediaEntity!!.uri)
            startActivity(intent)
        }
    }

    private fun onReportClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val dialog = ReportDialog()
        // The dialog's targetId is CurrentUser.userId.
        dialog.targetId = CurrentUser.userId
        (container.context as AppCompatActivity).supportFragmentManager.beginTransaction()
            .add(dialog, "reportDialog")
            .commit()
    }

    override fun bindContent(message: Message) {
        val media = message.mediaEntity!!
        val width = DisplayUtils.dpToPx(180f)
        // The height keeps the media's aspect ratio at the fixed width. A 1000×500 image with a
        // 540 px width gives 500 × 540 / 1000 = 270 px, and the value is truncated to Int below.
        val height = (media.height) * width / (media.width)
        gifMarkView.visibility = if (media.isGif) View.VISIBLE else View.GONE

        imageView.layoutParams.width = width.toInt()
        imageView.layoutParams.height = height.toInt()
        // Clearing first cancels any load still pending from an earlier message on this reused
        // view, so a late result cannot land in the wrong row.
        Glide.with(container.context).clear(imageView)
        Glide.with(container.context).asBitmap().load(media.uri)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 5)))
            .into(imageView)

        val format = SimpleDateFormat("a hh:mm")
        timeView.text = format.format(message.sentAt!!)
        // The lambda captures the message bound now. The report listener does not depend on the
        // message.
        imageView.setOnClickListener { onImageClick(message, it) }
        reportView.setOnClickListener(this::onReportClick)
    }

    override fun accepts(messageType: Message.MessageType): Boolean =
        Message.MessageType.OTHER_IMAGE == messageType
}
