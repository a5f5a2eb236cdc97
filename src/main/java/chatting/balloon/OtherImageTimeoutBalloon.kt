/*
 * View holder for a time-limited image from the other party. It renders like a regular received
 * image: 180 dp wide, aspect-scaled, blurred, with a GIF badge, time and report button. It adds a
 * description built from the timeout in seconds. The image opens only while message.viewAt is 0,
 * and opening it stamps viewAt, so later taps on the same Message object get an "already viewed"
 * toast.
 */
package chatting.balloon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.DisplayUtils
import app.feedback.ReportDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import common.install.AppContext
import common.install.CurrentUser
import kr.pelvara.common.chatting.Message
import kr.pelvara.common.photo.PhotoViewActivity
import java.text.SimpleDateFormat

class OtherImageTimeoutBalloon(parentView: View, notifyDataSetChanged: () -> Unit) :
    BaseMessageViewHolder(parentView, ViewIds.balloon_other_image_timeout, notifyDataSetChanged) {

    private val imageView: ImageView = parentView.findViewById(ViewIds.imageViewMessageOtherTimeout)
    private val timeView: TextView = parentView.findViewById(ViewIds.textViewOtherImageTimeoutReceivedAt)
    private val descriptionView: TextView = parentView.findViewById(ViewIds.textViewTimeoutImageDescription)
    private val gifMarkView: TextView = parentView.findViewById(ViewIds.textViewOtherImageTimeoutGifMark)
    private val reportView: ImageView = parentView.findViewById(ViewIds.imageViewReportOtherImageTimeout)

    // A timeout image can be opened only once.
    private fun onTimeoutImageClick(message: Message, @Suppress("UNUSED_PARAMETER") view: View) {
        // A viewAt of 0 means the image has not been opened. Any other value blocks the open.
        if (message.viewAt != 0L) {
            Toast.makeText(container.context, StringIds.image_already_viewed, Toast.LENGTH_SHORT).show()
            return
        }
        container.context.run {
            val intent = Intent(container.context, PhotoViewActivity::class.java)
            intent.putExtra("key.photo.path", message.mediaEntity!!.uri)
            // The timeout is passed on unchanged in milliseconds and must be non-null.
            intent.putExtra("key.photo.timeout", message.timeout!!)
            startActivity(intent)
        }
        // The stamp is written after startActivity, in epoch milliseconds, on the in-memory
        // Message only. The guard holds as long as this same object is rebound.
        message.viewAt = System.currentTimeMillis()
    }

    private fun onReportClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val dialog = ReportDialog()
        dialog.targetId = CurrentUser.userId
        (container.context as AppCompatActivity).supportFragmentManager.beginTransaction()
            .add(dialog, "reportDialog")
            .commit()
    }

    override fun bindContent(message: Message) {
        val media = message.mediaEntity!!
        val width = DisplayUtils.dpToPx(180f)
        // Same aspect-ratio sizing as a regular image: height = media height * width / media width,
        // with width at 180 dp.
        val height = (media.height) * width / (media.width)
        // The timeout is divided by 1000 and truncated to seconds for the format's placeholder, so
        // 10500 becomes 10.
        descriptionView.text =
            String.format(AppContext.getString(StringIds.timeout_image_description), (message.timeout!! / 1000).toInt())
        gifMarkView.visibility = if (media.isGif) View.VISIBLE else View.GONE

        imageView.layoutParams.width = width.toInt()
        imageView.layoutParams.height = height.toInt()
        // Clearing the view drops any pending load from the previous message bound to this reused
        // view.
        Glide.with(container.context).clear(imageView)
        Glide.with(container.context).asBitmap().load(media.uri)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 5)))
            .into(imageView)

        val format = SimpleDateFormat("a hh:mm")
        timeView.text = format.format(message.sentAt!!)
        // The lambda captures the current message, so the viewAt check and stamp apply to that
        // message only.
        imageView.setOnClickListener { onTimeoutImageClick(message, it) }
        reportView.setOnClickListener(this::onReportClick)
    }

    override fun accepts(messageType: Message.MessageType): Boolean =
        Message.MessageType.OTHER_IMAGE_TIME_OUT == messageType
}
