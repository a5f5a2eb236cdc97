/*
 * Runs a Twilio video call screen. It reads the access token, room name and the starting audio and
 * video flags from the launching intent, builds local tracks from the microphone and front camera,
 * and connects to the room. A looping ringtone plays on the voice-call stream until the remote
 * video track arrives or a reconnect completes, and both of those paths go through hideStatus. The
 * activity ends when any participant leaves, the connection fails, a FinishEvent arrives, the
 * leave button is pressed or a back press is confirmed. The audio mode and speakerphone state are
 * saved in onCreate and restored in onDestroy.
 */
package kr.pelvara.common.twilio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.chatting.BaseActivity
import app.chatting.DrawableRes
import app.chatting.LayoutIds
import app.chatting.MiscIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.eventbus.EventBus
import kr.pelvara.common.twilio.ParticipantListener
import kr.pelvara.common.twilio.RoomListener
import common.install.CurrentUser
import com.twilio.video.Camera2Capturer
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.twilio.video.VideoView
import de.hdodenhof.circleimageview.CircleImageView
import app.events.FinishEvent
import java.io.IOException
import kr.pelvara.common.widget.OutlineTextView
import tvi.webrtc.Camera2Enumerator

class TwilioVideoActivity : BaseActivity() {

    companion object {
    }

    /**
     * Null until connectToRoom returns, which is why onDestroy uses a safe call.
     */
    private var room: Room? = null
    /**
     * Read from the twilio.access.token extra; connectToRoom asserts it is non-null, so a launch
     * without that extra throws there.
     */
    private var accessToken: String? = null
    private lateinit var roomName: String

    /**
     * Created on the front camera in onCreate; switchCameraClick and updateCameraButton compare
     * its cameraId with enumerator names, so it must be set before either of them runs.
     */
    private lateinit var cameraCapturer: Camera2Capturer

    /**
     * Both tracks are created in onCreate before connectToRoom publishes them, and onDestroy
     * releases them with non-null assertions.
     */
    private var localAudioTrack: LocalAudioTrack? = null
    private var localVideoTrack: LocalVideoTrack? = null

    /**
     * Seeded from intent extras that default to true and flipped by the toggle buttons; each flag
     * also picks its button icon.
     */
    private var audioEnabled: Boolean = false
    private var videoEnabled: Boolean = false
    /**
     * False means the starting layout; toggleVideoLayout flips it only after choosing the weights.
     */
    private var videoExpanded: Boolean = false
    private lateinit var camera2Enumerator: Camera2Enumerator
    /**
     * startRingtone runs only from onCreate, so this player is given a data source and prepared at
     * most once.
     */
    private val ringtonePlayer = MediaPlayer()
    /** Whether the ringtone should sound: a player prepared after it stopped stays silent. */
    private var ringing = false
    /**
     * Captured before onCreate switches to in-call mode with the speakerphone on, and written back
     * in onDestroy.
     */
    private var savedAudioMode = AudioManager.MODE_NORMAL
    private var savedSpeakerphoneOn = false

    private val roomListener = object : RoomListener {
        override fun onConnected(room: Room) {
            // Only the first participant already in the room gets the listener here; later
            // arrivals are wired in onParticipantConnected.
            if (!room.remoteParticipants.isNullOrEmpty()) {
                room.remoteParticipants[0].listener = participantListener
            }
        }

        override fun onReconnecting(room: Room, twilioException: TwilioException) {
            showStatus(StringIds.reconnecting)
        }

        override fun onConnectFailure(room: Room, twilioException: TwilioException) {
            stopRingtone()
            Toast.makeText(this@TwilioVideoActivity, StringIds.connect_failed, Toast.LENGTH_SHORT).show()
            finish()
        }

        override fun onReconnected(room: Room) {
            hideStatus()
        }

        override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {
            remoteParticipant.listener = participantListener
        }

        // Any participant leaving ends the call for this side, not only the last one.
        override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) {
            Toast.makeText(this@TwilioVideoActivity, getString(StringIds.participant_left), Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }

    private val participantListener = object : ParticipantListener {

        override fun onVideoTrackSubscribed(
            remoteParticipant: RemoteParticipant,
            remoteVideoTrackPublication: RemoteVideoTrackPublication,
            remoteVideoTrack: RemoteVideoTrack
        ) {
            // Receiving remote video counts as connected: the status labels disappear and the
            // ringtone stops.
            hideStatus()

            val remoteView = findViewById<VideoView>(ViewIds.remote_video_view)
            // The remote view is mirrored whichever camera the other side uses.
            remoteView.setMirror(true)

            remoteVideoTrack.addSink(remoteView)
        }

    }

    /**
     * Called when remote video arrives and on reconnect; it stops the ringtone, and showStatus
     * never restarts it.
     */
    private fun hideStatus() {
        findViewById<OutlineTextView>(ViewIds.status_message).visibility = View.GONE
        findViewById<OutlineTextView>(ViewIds.user_label).visibility = View.GONE
        stopRingtone()
    }

    /**
     * Sets the text before showing it, and also reveals the user label that hideStatus hides.
     */
    private fun showStatus(resId: Int) {
        findViewById<OutlineTextView>(ViewIds.status_message).setText(resId)
        findViewById<OutlineTextView>(ViewIds.user_label).visibility = View.VISIBLE
        findViewById<OutlineTextView>(ViewIds.status_message).visibility = View.VISIBLE
    }

    /**
     * Preparation is asynchronous, so ringing is set before it starts; if stopRingtone runs first,
     * the prepared callback finds the flag cleared. The asset descriptor is closed right after
     * prepareAsync, and an IOException from setDataSource is ignored, leaving the call without a
     * ringtone.
     */
    private fun startRingtone() {
        val ringtoneFileDescriptor = resources.openRawResourceFd(MiscIds.ringtone)
        ringtonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)

        ringtonePlayer.setOnPreparedListener { player ->
            onRingtonePrepared(player)
        }
        ringing = true

        try {
            ringtonePlayer.setDataSource(
                ringtoneFileDescriptor.fileDescriptor,
                ringtoneFileDescriptor.startOffset,
                ringtoneFileDescriptor.length
            )
            ringtonePlayer.prepareAsync()
            ringtoneFileDescriptor.close()
        } catch (e: IOException) {

        }
    }

    private fun onRingtonePrepared(player: MediaPlayer) {
        if (!ringing) return
        // Looping keeps it sounding until stopRingtone runs.
        ringtonePlayer.isLooping = true
        ringtonePlayer.start()
    }

    /**
     * Video.connect returns the room handle at once, while the outcome arrives later through
     * roomListener; both local tracks are published under the given room name.
     */
    private fun connectToRoom() {
        val connectOptions = ConnectOptions.Builder(accessToken!!)
            .roomName(roomName)
            .audioTracks(listOf(localAudioTrack))
            .videoTracks(listOf(localVideoTrack))
            .build()
        room = Video.connect(this, connectOptions, roomListener)
    }

    private fun stopRingtone() {
        /*
         * Stop ringtone playback
         */
        ringing = false
        // isPlaying is false while preparation is still pending, so nothing is stopped in that
        // case; the cleared flag keeps the prepared callback from starting playback. Exceptions
        // from the player are ignored.
        try {
            if (ringtonePlayer.isPlaying) {
                ringtonePlayer.stop()
                ringtonePlayer.release()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the first enumerated back-facing camera; first throws NoSuchElementException when
     * there is none, and findFrontCameraName behaves the same for front cameras.
     */
    private fun findBackCameraName(): String {
        return camera2Enumerator.deviceNames.first {
            camera2Enumerator.isBackFacing(it)
        }
    }

    private fun findFrontCameraName(): String {
        return camera2Enumerator.deviceNames.first {
            camera2Enumerator.isFrontFacing(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_twilio_video)

        camera2Enumerator = Camera2Enumerator(this)

        // FLAG_SECURE, which blocks screenshots, is added unless the market scheme string contains
        // onestore; the screen is kept on for the whole call in every case.
        val marketScheme = getString(StringIds.market_scheme)
        if (!marketScheme.contains("onestore")) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        hideSystemUi()

        findViewById<OutlineTextView>(ViewIds.user_label).setText(CurrentUser.displayName())
        // The ringtone runs from here until hideStatus or a connect failure stops it.
        startRingtone()

        // The room name is asserted non-null here, the token only later in connectToRoom, and both
        // media flags default to true.
        accessToken = intent.getStringExtra("twilio.access.token")
        roomName = intent.getStringExtra("twilio.room.name")!!
        videoEnabled = intent.getBooleanExtra("twilio.video.enabled", true)
        audioEnabled = intent.getBooleanExtra("twilio.audio.enabled", true)

        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // State is saved before it is changed so onDestroy can put it back.
        savedAudioMode = audioManager.mode
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn
        audioManager.isSpeakerphoneOn = true
        audioManager.mode = AudioManager.MODE_IN_CALL

        // Each track starts enabled or disabled according to its flag, so a call can begin muted
        // or with the camera off.
        localAudioTrack = LocalAudioTrack.create(this, audioEnabled)

        // Capture starts on the front camera, which matches the mirrored local preview set just
        // below.
        cameraCapturer = Camera2Capturer(this, findFrontCameraName())
        localVideoTrack = LocalVideoTrack.create(this, videoEnabled, cameraCapturer)
        localVideoTrack!!.addSink(findViewById<VideoView>(ViewIds.local_video_view))
        findViewById<VideoView>(ViewIds.local_video_view).setMirror(true)

        // Icons are synced only after cameraCapturer and both flags are set, since each update
        // reads them.
        updateCameraButton()
        updateVideoButton()
        updateAudioButton()

        showStatus(StringIds.connecting)

        // The local tracks must already exist here, because the connect options list them.
        connectToRoom()


        // A FinishEvent posted on the bus closes this screen.
        lifecycleScope.launchWhenCreated {
            EventBus.getInstance().listen(FinishEvent::class.java) {
                finish()
            }
        }


        findViewById<ImageView>(ViewIds.resize_button).setOnClickListener { v ->
            toggleVideoLayout(v)
        }
        // A touch on the root layout toggles the control bar.
        findViewById<RelativeLayout>(ViewIds.root_layout).setOnTouchListener { v, event ->
            toggleControls(v, event)
        }
        findViewById<CircleImageView>(ViewIds.switch_camera_button).setOnClickListener { v ->
            switchCameraClick(v)
        }
        findViewById<CircleImageView>(ViewIds.video_button).setOnClickListener { v ->
            toggleVideoClick(v)
        }
        findViewById<CircleImageView>(ViewIds.audio_button).setOnClickListener { v ->
            toggleAudioClick(v)
        }
        findViewById<CircleImageView>(ViewIds.leave_button).setOnClickListener { v -> leaveClick(v) }


        // A back press only opens a dialog; the positive button finishes, and cancel leaves the
        // call running.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                AlertDialog.Builder(this@TwilioVideoActivity)
                    .setTitle(StringIds.leave_title)
                    .setMessage(StringIds.leave_message)
                    .setPositiveButton(StringIds.confirm) { _, _ -> finish() }
                    .setNegativeButton(StringIds.cancel, null)
                    .show()
            }
        })
    }

    /**
     * Releases both local tracks, disconnects the room, stops any ringtone still playing, releases
     * its player, prepared or not, and restores the audio mode.
     */
    override fun onDestroy() {
        super.onDestroy()
        localAudioTrack!!.release()
        localVideoTrack!!.release()
        room?.disconnect()
        stopRingtone()
        ringtonePlayer.release()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.mode = savedAudioMode
        audioManager.isSpeakerphoneOn = savedSpeakerphoneOn
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applies immersive mode whenever focus changes, for example after the leave dialog
        // closes.
        hideSystemUi()
    }

    private fun hideSystemUi() {
        // Sticky immersive mode lets a swipe show the navigation bar briefly before it hides
        // again.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Weights are chosen from the state before videoExpanded flips: the first tap sets 0.5 on the
     * local view and 1.0 on the remote one, the next the other way round.
     */
    private fun toggleVideoLayout(view: View) {
        val localVideoParams =
            findViewById<VideoView>(ViewIds.local_video_view).layoutParams as LinearLayout.LayoutParams
        localVideoParams.weight = if (videoExpanded) 1.0f else 0.5f
        val remoteVideoParams =
            findViewById<LinearLayout>(ViewIds.remote_video_layout).layoutParams as LinearLayout.LayoutParams
        remoteVideoParams.weight = if (!videoExpanded) 1.0f else 0.5f

        // The params are assigned back so the views lay out again with the new weights.
        findViewById<VideoView>(ViewIds.local_video_view).layoutParams = localVideoParams
        findViewById<LinearLayout>(ViewIds.remote_video_layout).layoutParams = remoteVideoParams

        videoExpanded = !videoExpanded
    }

    private fun toggleControls(view: View, event: MotionEvent): Boolean {
        val layout = findViewById<LinearLayout>(ViewIds.controls_layout)
        layout.visibility = if (layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        // Returning false leaves the touch event unconsumed.
        return false
    }

    /**
     * If the capturer is on the first back camera it switches to the first front one; from any
     * other camera it goes to the back camera. After that, mirroring is on only for the front
     * camera, and the icon follows.
     */
    private fun switchCameraClick(view: View) {
        cameraCapturer.switchCamera(
            if (cameraCapturer.cameraId == findBackCameraName()) findFrontCameraName() else findBackCameraName()
        )

        val localVideo = findViewById<VideoView>(ViewIds.local_video_view)

        localVideo.setMirror(cameraCapturer.cameraId == findFrontCameraName())

        updateCameraButton()
    }

    private fun toggleVideoClick(view: View) {
        videoEnabled = !videoEnabled
        // Flips the flag, applies it to the local track and refreshes the icon; the audio toggle
        // below does the same for the microphone.
        localVideoTrack!!.enable(videoEnabled)
        updateVideoButton()
    }

    private fun toggleAudioClick(view: View) {
        audioEnabled = !audioEnabled
        localAudioTrack!!.enable(audioEnabled)
        updateAudioButton()
    }

    /**
     * Ends the call without the confirmation that the back button asks for; cleanup is left to
     * onDestroy.
     */
    private fun leaveClick(view: View) {
        finish()
    }

    private fun updateAudioButton() {
        findViewById<CircleImageView>(ViewIds.audio_button).setImageResource(
            if (audioEnabled) DrawableRes.audio_on else DrawableRes.audio_off
        )
    }

    private fun updateVideoButton() {
        findViewById<CircleImageView>(ViewIds.video_button).setImageResource(
            if (videoEnabled) DrawableRes.video_on else DrawableRes.video_off
        )
    }

    private fun updateCameraButton() {
        // Shows the front icon only when the capturer's id equals the first front camera name.
        val isFrontCamera = cameraCapturer.cameraId == findFrontCameraName()
        findViewById<CircleImageView>(ViewIds.switch_camera_button).setImageResource(
            if (isFrontCamera) DrawableRes.camera_front else DrawableRes.camera_back
        )
    }
}
