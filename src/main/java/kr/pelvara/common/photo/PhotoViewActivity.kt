/*
 * Shows one photo from an Intent Uri in a zoomable PhotoView, on a window that blocks screenshots,
 * and can close itself after a countdown. When the Intent carries a timeout in milliseconds, the
 * countdown starts only after Glide reports the image ready. A failed load shows a toast and
 * starts no countdown. The Timer ticks once per second on its own thread, and each tick posts its
 * UI work through runOnUiThread. onDestroy cancels the Timer and clears Glide's disk cache on the
 * IO dispatcher.
 */
package kr.pelvara.common.photo

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import chatting.AnimationIds
import app.chatting.BaseActivity
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import common.install.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.pelvara.common.utils.showToast
import kr.pelvara.common.widget.OutlineTextView
import java.util.Timer
import java.util.TimerTask

class PhotoViewActivity : BaseActivity() {

  /**
   * Shared by startCountdown and onDestroy; a cancelled Timer accepts no new tasks.
   */
  private var timer = Timer()

  /**
   * Counts the ticks already handled, and is read and written only inside runOnUiThread.
   */
  private var countdownCount = 0

  private fun startCountdown(timeout: Long) {
    // Fractions are dropped: 3500 ms gives 3, and anything below 1000 ms gives 0, which closes the
    // screen on the first tick.
    val timeoutInSeconds = (timeout / 1000).toInt()
    val animation = AnimationUtils.loadAnimation(this, AnimationIds.countdown)
    timer.schedule(object : TimerTask() {
      override fun run() {
        runOnUiThread {
          findViewById<OutlineTextView>(ViewIds.countdownText).apply {
            clearAnimation()
            startAnimation(animation)
          }
          // With a timeout of 3000 the ticks show 3, 2 and 1, one second apart, and the fourth
          // tick sees 0 and finishes; the number shown always equals countdown.
          val countdown = timeoutInSeconds - countdownCount
          countdownCount += 1
          if (countdown <= 0) {
            timer.purge()
            timer.cancel()
            finish()
            return@runOnUiThread
          }
          findViewById<OutlineTextView>(ViewIds.countdownText).apply {
            visibility = View.VISIBLE
          }.text = String.format(
            getString(StringIds.seconds),
            timeoutInSeconds - countdownCount + 1
          )
        }
      }
    }, 0, 1000)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // FLAG_SECURE keeps the photo out of screenshots and off non-secure displays.
    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

    setContentView(LayoutIds.activityPhotoView)

    intent.getParcelableExtra<Uri>("key.photo.path").let { uri ->
      Glide.with(this)
        .load(uri)
        .listener(
          object : RequestListener<Drawable> {
            override fun onLoadFailed(
              e: GlideException?,
              model: Any?,
              target: Target<Drawable>?,
              isFirstResource: Boolean
            ): Boolean {
              // 로딩 오류 처리
              this@PhotoViewActivity.showToast(StringIds.photoLoadFailed)
              // Returning true tells Glide the failure is handled, so the target's own failure
              // handling is skipped.
              return true
            }

            override fun onResourceReady(
              resource: Drawable,
              model: Any,
              target: Target<Drawable>,
              dataSource: DataSource,
              isFirstResource: Boolean
            ): Boolean {
              // -1 means no timeout; any other value, even 0, starts a countdown.
              val timeout = intent.getLongExtra("key.photo.timeout", -1)
              if (timeout != -1L) {
                // 사진이 정상적으로 표시되면 타이머 시작
                startCountdown(timeout)
              }
              // Returning false lets Glide put the image into the PhotoView as usual.
              return false
            }
          })
        .into(findViewById<PhotoView>(ViewIds.photoView))
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // A countdown still running stops with the screen.
    timer.cancel()
    // Glide requires disk cache clearing off the main thread, so it runs in a detached IO
    // coroutine that can outlive this activity.
    CoroutineScope(Dispatchers.IO).launch {
      Glide.get(AppContext.context).clearDiskCache()
    }
  }

  companion object
}
