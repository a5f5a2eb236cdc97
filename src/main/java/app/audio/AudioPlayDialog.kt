/*
 * Plays one audio Uri in a bottom sheet, using a two-state machine held in audioStatus: an idle
 * state and a playing state, both inner subclasses of AudioStatus. Each state applies its own
 * icon, timer text and player in initialize, which the AudioStatus constructor runs, so creating a
 * state is enough to put it into effect. The play button calls toggle on the current state, which
 * releases it and installs the other state. Dismissing the sheet releases whichever state is
 * current.
 */
package app.audio

import android.content.DialogInterface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.lifecycleScope
import app.chatting.DrawableRes
import app.chatting.LayoutIds
import app.chatting.ViewIds
import app.feedback.BottomSheetFragment
import com.robinhood.ticker.TickerView
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class AudioPlayDialog(private val audioUri: Uri) : BottomSheetFragment() {
    private lateinit var audioStatus: AudioStatus

    /**
     * Because the base init block calls initialize, it runs before a subclass's own property
     * initializers, so initialize must not depend on values those initializers assign.
     */
    abstract inner class AudioStatus {
        init {
            initialize()
        }

        abstract fun initialize()

        /**
         * This default only releases the current state, and each override calls it first before
         * assigning the next state to audioStatus, so the old state is always released before its
         * replacement is created.
         */
        open fun toggle() {
            release()
        }

        open fun release() {}
    }

    init {
        setLayoutResId(LayoutIds.audioDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be assigned before the click listeners below can fire. Creating the idle state
        // also sets the idle icon.
        this.audioStatus = AudioStatusIdle()

        requireView().findViewById<ImageButton>(ViewIds.playButton).setOnClickListener(this::onPlayClicked)
        requireView().findViewById<Button>(ViewIds.closeButton).setOnClickListener(this::onCloseClicked)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If the sheet closes during playback, this releases the player and stops the timer. In
        // the idle state it does nothing.
        audioStatus.release()
    }

    private fun onPlayClicked(view: View) {
        audioStatus.toggle()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    inner class AudioStatusIdle : AudioStatus() {
        override fun initialize() {
            requireView().findViewById<ImageButton>(ViewIds.playButton)
                .setImageResource(DrawableRes.idleIcon)
        }

        override fun toggle() {
            super.toggle()
            audioStatus = AudioStatusPlaying()
        }
    }

    inner class AudioStatusPlaying : AudioStatus() {
        private lateinit var mediaPlayer: MediaPlayer
        private var playbackJob: Job? = null
        /**
         * Starts at 1 because the first display update happens one second after playback starts.
         * For example, a value of 75 gives 75 / 60 = 1 and 75 % 60 = 15, shown as 01:15.
         */
        private var elapsedSeconds = 1

        override fun initialize() {
            requireView().findViewById<TickerView>(ViewIds.timeTicker).setText("00:00")
            requireView().findViewById<ImageButton>(ViewIds.playButton)
                .setImageResource(DrawableRes.playingIcon)

            mediaPlayer = MediaPlayer()
            try {
                mediaPlayer.setDataSource(audioUri.toString())
                // Preparation is asynchronous, and startPlayback runs from the prepared listener,
                // so the timer and playback begin only after the source is ready.
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener(this::startPlayback)
                mediaPlayer.setOnCompletionListener(this::onPlaybackComplete)
            } catch (e: IOException) {
                Log.e("AudioPlayDialog", "prepare() failed")
            }
        }

        override fun release() {
            super.release()
            mediaPlayer.release()

            // Cancelling the job ends the endless loop in startPlayback, so the ticker stops
            // updating.
            playbackJob?.cancel()
        }

        override fun toggle() {
            super.toggle()
            audioStatus = AudioStatusIdle()
        }

        private fun startPlayback(player: MediaPlayer) {
            // Updates the elapsed time display once per second while playing.
            playbackJob = lifecycleScope.launchWhenCreated {
                delay(1000)
                while (true) {
                    val minutes = elapsedSeconds / 60
                    val seconds = elapsedSeconds % 60

                    requireView().findViewById<TickerView>(ViewIds.timeTicker)
                        .setText(String.format("%02d:%02d", minutes, seconds))

                    elapsedSeconds++
                    delay(1000)
                }
            }

            mediaPlayer.start()
        }

        private fun onPlaybackComplete(player: MediaPlayer) {
            // Natural completion goes through toggle, so the player is released and the UI returns
            // to idle just as if the button had been pressed.
            toggle()
        }
    }
}
