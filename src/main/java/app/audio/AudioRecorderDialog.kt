/*
 * Runs a bottom-sheet dialog that records one microphone clip, lets the user play it back and
 * hands the file to the callback on confirm. The current step is held in audioStatus as one of
 * four inner states: Idle, Recording, Done and Playing. One record button drives them through
 * advance(), in the order Idle → Recording → Done → Playing → Done. Each state's advance() first
 * releases the state it is leaving, then builds the next one, which sets itself up while it is
 * constructed. outputFile is written when recording starts and read by playback and by the confirm
 * button, and dismissing the dialog releases whatever state is current.
 */
package app.audio

import android.content.DialogInterface
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.robinhood.ticker.TickerView
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.chatting.DrawableRes
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.MediaFileManager
import app.feedback.BottomSheetFragment
import kr.pelvara.common.utils.showToast

/**
 * The callback receives the recorded file only when confirm is pressed and that file exists on
 * disk.
 */
class AudioRecorderDialog(private val onRecordListener: (File) -> Unit) : BottomSheetFragment() {

    /**
     * This is set by Recording when a take starts and stays null until the first tap, so confirm
     * then passes nothing.
     */
    private var outputFile: File? = null
    private lateinit var audioStatus: AudioStatus

    private fun setConfirmButtonEnabled(enabled: Boolean) {
        // requireView() throws before onViewCreated, so the states can only be built once the view
        // exists.
        requireView().findViewById<Button>(ViewIds.buttonConfirm).isEnabled = enabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        audioStatus = AudioStatusIdle().apply { initialize() }

        // 녹음 버튼
        view.findViewById<ImageButton>(ViewIds.buttonRecord).setOnClickListener {
            // What a tap does depends on the current state: start recording, stop, play, or stop
            // playback.
            audioStatus.advance()
            view.findViewById<TextView>(ViewIds.textGuide).visibility = View.GONE
            view.findViewById<TickerView>(ViewIds.tickerTimer).visibility = View.VISIBLE
        }

        // 취소 버튼
        view.findViewById<Button>(ViewIds.buttonCancel).setOnClickListener {
            dismiss()
        }

        // 확인(완료) 버튼
        view.findViewById<Button>(ViewIds.buttonConfirm).setOnClickListener {
            // 녹음 파일 전달
            outputFile?.let { file ->
                if (file.exists()) {
                    // If the file was never written, confirm still dismisses but does not call the
                    // callback.
                    onRecordListener(file)
                }
            }

            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This frees the recorder or player if the dialog closes mid-recording or mid-playback.
        audioStatus.release()
    }

    /**
     * 현재 녹음의 상태를 관리하는 객체
     */
    abstract inner class AudioStatus {
        /**
         * Building a state is what enters it, because initialize() runs here in the base-class
         * init block. That happens before the subclass's own property initializers run.
         */
        init {
            initialize()
        }

        /**
         * 현재 상태의 리소스를 해제합니다.
         */
        open fun release() {

        }

        /**
         * 해당 상태로 진입합니다.
         */
        abstract fun initialize()

        /**
         * 다음 상태로 진행합니다.
         */
        open fun advance() {
            // Subclasses call super.advance() before assigning the next state, so the old recorder
            // or player is freed before the new one is created.
            release()
        }
    }

    /**
     * 녹음 시작 전의 상태
     */
    inner class AudioStatusIdle : AudioStatus() {
        override fun initialize() {
            setConfirmButtonEnabled(false)

            // 마이크 버튼
            requireView().findViewById<ImageButton>(ViewIds.buttonRecord).setImageResource(DrawableRes.icRecord)
        }

        override fun advance() {
            super.advance()
            // Constructing Recording immediately creates the file and starts the microphone.
            audioStatus = AudioStatusRecording()
        }
    }

    /**
     * 녹음 중인 상태
     */
    inner class AudioStatusRecording : AudioStatus() {
        private lateinit var mediaRecorder: MediaRecorder
        private var timerJob: Job? = null
        private var elapsedSeconds = 1

        override fun release() {
            super.release()

            timerJob?.cancel()

            try {
                // stop() throws if the recorder never started, as on the failure path below; the
                // catch keeps release() from propagating that, and the recorder is released even
                // then.
                mediaRecorder.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mediaRecorder.release()
            }
        }

        override fun initialize() {
            // 타이머 초기화
            val tickerView = requireView().findViewById<TickerView>(ViewIds.tickerTimer)
            tickerView.text = "00:00"

            // 컨펌 버튼 비활성화
            setConfirmButtonEnabled(false)

            // 녹음 버튼 활성화
            requireView()
                .findViewById<ImageButton>(ViewIds.buttonRecord)
                .setImageResource(DrawableRes.icStop)

            // 파일 생성
            outputFile = MediaFileManager.createRecordingFile()

            // 녹음 IO 준비
            mediaRecorder = MediaRecorder().apply {
                // MediaRecorder needs the source set before the output format, and the format set
                // before the encoder and output file.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
                setOutputFile(outputFile!!.path)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // The clip is encoded as AAC at 128000 bit/s, sampled at 44100 Hz.
                setAudioEncodingBitRate(128000)
                setAudioSamplingRate(44100)
            }

            try {
                mediaRecorder.prepare()
                mediaRecorder.start()
            } catch (e: Exception) {
                Log.e("AudioRecordDialog", "prepare() failed")
                requireContext().showToast(StringIds.recordFailed)

                // Releases the half-prepared recorder; once this state is in place, it goes back to
                // Idle, so the next tap records again and nothing empty can be confirmed.
                release()
                // This is posted rather than assigned directly because initialize() is still
                // running inside the constructor called by Idle.advance(). That caller's
                // assignment of this Recording object happens afterwards and would overwrite a
                // direct assignment.
                requireView().post { audioStatus = AudioStatusIdle() }
                return
            }

            // The loop never ends by itself; only cancelling the job or the fragment's lifecycle
            // scope stops it.
            timerJob = lifecycleScope.launchWhenCreated {
                while (true) {
                    delay(1000L)
                    // As a worked example, elapsedSeconds = 75 gives 1 minute and 15 seconds, so
                    // the ticker shows "01:15". Counting starts at 1, so the first tick after one
                    // second shows "00:01".
                    val minutes = elapsedSeconds / 60
                    val seconds = elapsedSeconds % 60

                    requireView().findViewById<TickerView>(ViewIds.tickerTimer).text = "%02d:%02d".format(minutes, seconds)
                    ++elapsedSeconds
                }
            }
        }

        override fun advance() {
            super.advance()
            // Done keeps outputFile, so confirm becomes enabled with the finished take.
            audioStatus = AudioStatusDone()
        }
    }

    /**
     * 녹음이 종료된 상태
     */
    inner class AudioStatusDone : AudioStatus() {
        override fun initialize() {
            // 재생 버튼
            requireView()
                .findViewById<ImageButton>(ViewIds.buttonRecord)
                .setImageResource(DrawableRes.icPlay)

            setConfirmButtonEnabled(true)
        }

        override fun advance() {
            super.advance()
            audioStatus = AudioStatusPlaying()
        }
    }

    /**
     * 녹음된 데이터를 재생하는 상태
     */
    inner class AudioStatusPlaying : AudioStatus() {

        private lateinit var mediaPlayer: MediaPlayer
        private var timerJob: Job? = null
        private var elapsedSeconds = 1

        override fun release() {
            super.release()

            // A fresh MediaPlayer is built on every entry into Playing, so the old one is released
            // on each exit.
            mediaPlayer.release()
            timerJob?.cancel()
        }

        override fun initialize() {
            requireView().findViewById<TickerView>(ViewIds.tickerTimer).text = "00:00"
            setConfirmButtonEnabled(true)

            timerJob = lifecycleScope.launchWhenCreated {
                while (true) {
                    delay(1000L)
                    val minutes = elapsedSeconds / 60
                    val seconds = elapsedSeconds % 60

                    requireView().findViewById<TickerView>(ViewIds.tickerTimer).text = "%02d:%02d".format(minutes, seconds)
                    ++elapsedSeconds
                }
            }

            // 멈춤 버튼
            requireView()
                .findViewById<ImageButton>(ViewIds.buttonRecord)
                .setImageResource(DrawableRes.icStop)


            // 재생 준비
            mediaPlayer = MediaPlayer().apply {
                try {
                    setDataSource(outputFile!!.path)
                    prepare()
                    setOnPreparedListener {
                        start()
                    }

                    setOnCompletionListener {
                        // When playback reaches the end, the state returns to Done on its own,
                        // just as if the user had tapped stop.
                        advance()
                    }
                } catch (e: IOException) {
                    Log.e("AudioRecordDialog", "prepare() failed")
                }
            }
        }

        override fun advance() {
            super.advance()
            audioStatus = AudioStatusDone()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    init {
        // The dialog's layout resource is registered at construction, before any view callback
        // runs.
        setLayoutResId(LayoutIds.dialogAudioRecord)
    }
}
