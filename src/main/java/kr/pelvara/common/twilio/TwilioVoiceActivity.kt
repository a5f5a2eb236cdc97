/*
 * Runs a voice call from onCreate to onDestroy: onCreate saves the audio settings, starts the
 * ringtone and connects, and roomListener's callbacks then switch the status between reconnecting
 * and in call, or close the screen. The ringing flag is shared by startRingtone, the prepared
 * listener and stopRingtone, so a ringtone still preparing never starts after a stop. onDestroy
 * undoes onCreate's setup: the track, the room, the player and the saved audio mode.
 */
package kr.pelvara.common.twilio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.chatting.BaseActivity
import app.chatting.DrawableRes
import app.chatting.LayoutIds
import app.chatting.MiscIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.showAlertDialog
import app.eventbus.EventBus
import app.events.FinishEvent
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.RemoteParticipant
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import common.install.CurrentUser
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.launch
import kr.pelvara.common.widget.OutlineTextView

/**
 * The voice call screen: joins the room named by "twilio.room.name" with "twilio.access.token",
 * publishing the microphone only. It rings until the other side is in the room and closes when the
 * other side leaves, on leave, or on a FinishEvent.
 */
class TwilioVoiceActivity : BaseActivity() {

    private var room: Room? = null
    private var localAudioTrack: LocalAudioTrack? = null
    private var audioEnabled = true
    private val ringtonePlayer = MediaPlayer()
    /**
     * Read by the prepared listener; if stopRingtone ran before the async prepare finished, the
     * ringtone stays silent.
     */
    private var ringing = false

    /**
     * Captured in onCreate before the mode changes and written back in onDestroy.
     */
    private var savedAudioMode = AudioManager.MODE_NORMAL
    private var savedSpeakerphoneOn = false

    private val roomListener = object : RoomListener {
        override fun onConnected(room: Room) {
            // Participants already in the room on connect show up only here; later arrivals come
            // through onParticipantConnected.
            if (room.remoteParticipants.isNotEmpty()) {
                showInCall()
            }
        }

        override fun onConnectFailure(room: Room, twilioException: TwilioException) {
            stopRingtone()
            Toast.makeText(this@TwilioVoiceActivity, StringIds.connect_failed, Toast.LENGTH_SHORT).show()
            finish()
        }

        override fun onReconnecting(room: Room, twilioException: TwilioException) {
            showStatus(StringIds.reconnecting)
        }

        override fun onReconnected(room: Room) {
            showInCall()
        }

        override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {
            showInCall()
        }

        // Any one participant leaving ends the call, even if others remain.
        override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) {
            Toast.makeText(this@TwilioVoiceActivity, StringIds.participant_left, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_twilio_voice)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        findViewById<OutlineTextView>(ViewIds.user_label).text = CurrentUser.displayName()
        showStatus(StringIds.connecting)
        startRingtone()

        // The old mode must be read before it is set, or onDestroy would restore
        // MODE_IN_COMMUNICATION instead of the user's mode.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        savedAudioMode = audioManager.mode
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        // Created with audioEnabled, which starts true, so the call begins unmuted.
        localAudioTrack = LocalAudioTrack.create(this, audioEnabled)
        updateAudioButton()

        val connectOptions = ConnectOptions.Builder(intent.getStringExtra("twilio.access.token"))
            .roomName(intent.getStringExtra("twilio.room.name"))
            .audioTracks(listOf(localAudioTrack))
            .build()
        // Connecting is asynchronous; success, failure and participants arrive later through
        // roomListener.
        room = Video.connect(this, connectOptions, roomListener)

        // Runs in lifecycleScope, so the listener is cancelled together with the activity.
        lifecycleScope.launch {
            EventBus.getInstance().listen(FinishEvent::class.java) {
                finish()
            }
        }

        findViewById<CircleImageView>(ViewIds.audio_button).setOnClickListener {
            // Toggling enable keeps the track published; while disabled it sends silence rather
            // than leaving the room.
            audioEnabled = !audioEnabled
            localAudioTrack?.enable(audioEnabled)
            updateAudioButton()
        }
        findViewById<CircleImageView>(ViewIds.leave_button).setOnClickListener { finish() }

        // Back asks for confirmation first; only onConfirm closes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showAlertDialog(
                    getString(StringIds.leave_title),
                    getString(StringIds.leave_message),
                    cancelText = getString(StringIds.cancel),
                    onConfirm = { finish() }
                )
            }
        })
    }

    /** Releases the microphone, leaves the room, silences the ringtone and restores the audio mode. */
    override fun onDestroy() {
        super.onDestroy()
        // The track is released and the room left first, then the player is stopped before
        // release, since a released player cannot be stopped.
        localAudioTrack?.release()
        room?.disconnect()
        stopRingtone()
        ringtonePlayer.release()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.mode = savedAudioMode
        audioManager.isSpeakerphoneOn = savedSpeakerphoneOn
    }

    /** The other side is in the room: the ringtone stops and the status says so. */
    private fun showInCall() {
        stopRingtone()
        showStatus(StringIds.in_call)
    }

    private fun showStatus(resId: Int) {
        findViewById<OutlineTextView>(ViewIds.status_message).apply {
            setText(resId)
            visibility = View.VISIBLE
        }
    }

    private fun updateAudioButton() {
        findViewById<CircleImageView>(ViewIds.audio_button).setImageResource(
            if (audioEnabled) DrawableRes.audio_on else DrawableRes.audio_off
        )
    }

    /** Loops the ringtone on the voice-call stream until stopRingtone; without it the call goes on silently. */
    private fun startRingtone() {
        try {
            // use closes the resource descriptor once setDataSource returns; the player no longer
            // needs it then.
            resources.openRawResourceFd(MiscIds.ringtone).use { fd ->
                ringtonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                ringtonePlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            }
            ringtonePlayer.isLooping = true
            ringtonePlayer.setOnPreparedListener { if (ringing) it.start() }
            // Set before prepareAsync so the prepared listener, which may run soon after, sees it.
            ringing = true
            ringtonePlayer.prepareAsync()
        } catch (e: Exception) {
        }
    }

    private fun stopRingtone() {
        // Cleared first so that a prepare still pending cannot start playback afterwards.
        ringing = false
        // isPlaying and stop throw IllegalStateException in invalid player states; the stop is
        // then skipped.
        try {
            if (ringtonePlayer.isPlaying) {
                ringtonePlayer.stop()
            }
        } catch (e: IllegalStateException) {
        }
    }
}
