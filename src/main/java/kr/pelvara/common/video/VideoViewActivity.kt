package kr.pelvara.common.video

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import app.R
import app.chatting.BaseActivity
import kr.pelvara.common.utils.showToast
import java.io.File

/**
 * Plays one video, a local file or a URL, given under KEY_PATH as a Uri, a File or a String, with
 * the usual play/pause controls. KEY_WIDTH and KEY_HEIGHT are the video's size in pixels; the view
 * is fitted to the screen keeping that ratio. Without a path there is nothing to play.
 */
class VideoViewActivity : BaseActivity() {

    companion object {
        const val KEY_PATH = "key.video.path"
        const val KEY_WIDTH = "key.video.width"
        const val KEY_HEIGHT = "key.video.height"

        fun pathKey() = KEY_PATH
        fun widthKey() = KEY_WIDTH
        fun heightKey() = KEY_HEIGHT
    }

    private lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        videoView = VideoView(this)
        val root = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(videoView, videoLayoutParams())
        }
        setContentView(root)

        val uri = when (val path = intent.extras?.get(KEY_PATH)) {
            is Uri -> path
            is File -> Uri.fromFile(path)
            is String -> Uri.parse(path)
            else -> null
        } ?: return

        videoView.setMediaController(MediaController(this))
        videoView.setOnPreparedListener { it.start() }
        videoView.setOnErrorListener { _, _, _ ->
            showToast(R.string.videoPlayFailed)
            true
        }
        videoView.setVideoURI(uri)
    }

    /** The largest box of the video's ratio that fits the screen, centred; the whole screen if the size is unknown. */
    private fun videoLayoutParams(): FrameLayout.LayoutParams {
        val width = intent.getIntExtra(KEY_WIDTH, 0)
        val height = intent.getIntExtra(KEY_HEIGHT, 0)
        val metrics = resources.displayMetrics
        if (width <= 0 || height <= 0 || metrics.widthPixels <= 0 || metrics.heightPixels <= 0) {
            return FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
            )
        }
        val scale = minOf(metrics.widthPixels.toFloat() / width, metrics.heightPixels.toFloat() / height)
        return FrameLayout.LayoutParams((width * scale).toInt(), (height * scale).toInt(), Gravity.CENTER)
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.stopPlayback()
    }
}
